package unnamed;

/**
 * A {@link AbstractDispatchHandler} implementation that decorates any existing
 * {@linkplain AbstractDispatchHandler} with the ability to time out.
 *
 */
public class TimeoutWrapper extends AbstractDispatchHandler
{

   private AbstractDispatchHandler wrapped;

   private long createdAt;

   public TimeoutWrapper(AbstractDispatchHandler wrapped)
   {
      this.wrapped = wrapped;
      this.createdAt = System.currentTimeMillis();
   }

   @Override
   public void handle(HostAddress addr, Packet packet)
   {
      /* This is just a wrapper. */
   }

   public boolean isTimedOut()
   {
      // True once more than 30 000 ms have passed since construction; e.g. created at t, timed out
      // from t + 30 001 ms.
      return System.currentTimeMillis() - createdAt > 30 * 1000;
   }

   @Override
   public String toString()
   {
      return super.toString() + " timeout(" + wrapped + ")";
   }

}
