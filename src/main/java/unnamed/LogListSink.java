/*
 * Queues each plain-text login progress message on the task and then submits the task; NamedText
 * messages are dropped.
 */
package unnamed;

class LogListSink implements LoginProgressListener {
   final LoginTask task;

   LogListSink(LoginTask task) {
      this.task = task;
   }

   public void handle(NamedText string) {
   }

   public void handle(String string) {
      this.task.pendingMessages.add(string);
      this.task.submit();
   }
}
