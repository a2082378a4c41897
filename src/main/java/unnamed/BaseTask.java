package unnamed;

/**
 * A Component2 whose work is supplied by subclasses through execute.
 */
public abstract class BaseTask implements Component2 {
   public abstract void execute();
}
