/*
 * Logs in on a background thread and reports the outcome to a listener through the task queue. run
 * calls the service's login with a sink tied to this task and, on failure, substitutes a
 * placeholder session whose name carries the error text unless the task was cancelled. Each
 * execute call then delivers one result: the oldest queued message if any remain, otherwise the
 * session, otherwise the service's last error.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoginTask extends CancellableThread {
   /**
    * Synchronized list, because execute removes from it and other code in the package can add to
    * it.
    */
   List pendingMessages;
   private final LoginListener listener;
   private final Credentials loginRequest;
   final VaporConnection service;

   LoginTask(VaporConnection service, RunnableQueue queue, Credentials loginRequest, LoginListener listener) {
      super(queue);
      this.pendingMessages = Collections.synchronizedList(new ArrayList());
      this.service = service;
      this.loginRequest = loginRequest;
      this.listener = listener;
   }

   @Override
   public void run() {
      try {
         service.login(loginRequest, new LogListSink(this));
         // login can return without throwing yet leave neither a session nor an error; that case
         // is turned into an IOException so the fallback below runs.
         if (service.session == null && service.lastError == null) {
            throw new IOException("Unknown error occurred.");
         }

         this.submit();
      } catch (IOException e) {
         VaporConnection.log.error(e, e);
         // The cancelled flag is read while holding lock, and a cancelled task submits nothing.
         synchronized(this.lock) {
            if (!this.cancelled) {
               // Placeholder session: inactive, not paused, with the failure text as its name, so
               // the listener receives it like a normal session.
               service.session = new PlayerState();
               service.session.setName("Unable to connect to login server. Please try again in 5 minutes");
               service.session.setActive(false);
               service.session.setPaused(false);
               this.submit();
            }
         }
      }

   }

   @Override
   public void execute() {
      // Each call hands on at most one queued message, oldest first, so the session or error is
      // only reported once all messages are drained.
      if (this.pendingMessages.size() > 0) {
         String message = (String)this.pendingMessages.remove(0);
         this.listener.handle(message);
      } else if (service.session != null) {
         this.listener.handleEvent(service.session);
      } else {
         this.listener.handle(service.lastError);
      }

   }
}
