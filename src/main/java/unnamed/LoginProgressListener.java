/*
 * A RequestErrorHandler that is also handed plain text messages.
 */
package unnamed;

public interface LoginProgressListener extends RequestErrorHandler {
  void handle(String message);
}
