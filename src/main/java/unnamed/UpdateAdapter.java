/*
 * Runs each received task by calling execute directly on the thread that delivers it.
 */
package unnamed;

class UpdateAdapter implements ReceivedMessageListener {
   public void onEvent(BaseTask message) {
      message.execute();
   }
}
