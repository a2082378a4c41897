package unnamed;

class DelayedCallTask implements Runnable
{
   final ActionForwarder owner;

   private final String text;

   DelayedCallTask (ActionForwarder owner, String text)
   {
      this.owner = owner;
      this.text = text;
   } 

   /**
    * Passes the stored text to the game's message sink when the task runs.
    */
   public void run ()
   {
      owner.game.messageSink.onText (text);
   }
}
