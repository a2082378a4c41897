package unnamed;

/**
 * Called with the result of a validation request.
 */
public interface ResponseCallback extends Listener3 {
    public void handle(ValidationResult result);
}
