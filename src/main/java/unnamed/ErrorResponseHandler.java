/*
 * Callback with one method that receives an ErrorResponse.
 */
package unnamed;

public interface ErrorResponseHandler {
  public void handle(ErrorResponse r);
}
