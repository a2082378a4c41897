package unnamed;

/**
 * Posted by CancellableThread.submit: runs the thread's execute on the queue's thread, unless the
 * task was cancelled in the meantime.
 */
class CancellableThreadTask implements Runnable {
   final CancellableThread owner;

   CancellableThreadTask(CancellableThread owner) {
      this.owner=owner;
   }

   public void run() {
      synchronized (owner.lock) {
         if (owner.cancelled)
            return;
      }
      // execute runs outside the lock, so a cancel made during it does not stop it.
      owner.execute();
   }
}
