/*
 * Callback receiving a ValidationResult, with error handling inherited from RequestErrorHandler.
 */
package unnamed;

public interface ResponseCallback extends RequestErrorHandler {
    public void handle(ValidationResult result);
}
