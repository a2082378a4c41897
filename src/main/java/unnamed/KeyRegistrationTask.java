/*
 * Sends a key registration request on a CancellableThread, calling submit in both outcomes;
 * execute then reports loginResponse to the callback if set, or lastError otherwise. On an
 * IOException, or when the request sets neither field, a Notification is built with a retry
 * message and the user-not-found flag.
 */
package unnamed;

import java.io.IOException;

class KeyRegistrationTask extends CancellableThread {
   final VaporConnection registrar;
   private final SessionInfo request;
   private final NotificationListener callback;

   KeyRegistrationTask(VaporConnection registrar, RunnableQueue queue, SessionInfo request,
         NotificationListener cb) {
      super(queue);
      this.registrar = registrar;
      this.request = request;
      this.callback = cb;
   }

   @Override
   public void run() {
      try {
         registrar.sendRequest(request);
         // sendRequest is expected to set one of the two fields; with neither set, the throw sends
         // this case through the catch path below.
         if (registrar.loginResponse == null && registrar.lastError == null)
            throw new IOException("Unknown error occurred.");
         submit();
      } catch (IOException e) {
         VaporConnection.log.error(e, e);
         registrar.loginResponse = new Notification();
         registrar.loginResponse.setMessage("Unable to connect to key registration server. Please try again in 5 minutes.");
         registrar.loginResponse.setUserNotFound(true);
         submit();
      }
   }

   @Override
   public void execute() {
      if (registrar.loginResponse != null)
         callback.onNotify(registrar.loginResponse);
      else
         callback.handle(registrar.lastError);
   }
}
