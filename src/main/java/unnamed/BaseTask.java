package unnamed;

/**
 * A BitSerializable whose work is supplied by subclasses through execute.
 */
public abstract class BaseTask implements BitSerializable {
   public abstract void execute();
}
