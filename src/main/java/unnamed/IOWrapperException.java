/*
 * IOException built from another throwable: its message is that throwable's toString, optionally
 * after a message and colon, and its stack trace is copied.
 */
package unnamed;

import java.io.IOException;

public class IOWrapperException extends IOException {

   public IOWrapperException(Throwable cause) {
      super(cause.toString());
      setStackTrace(cause.getStackTrace());
   }

   public IOWrapperException(String message, Throwable cause) {
      super(message + ": " + cause.toString());
      setStackTrace(cause.getStackTrace());
   }
}
