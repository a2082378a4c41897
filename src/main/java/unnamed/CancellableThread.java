/*
 * Base for a job that is run by posting it to a RunnableQueue, wrapped in a CancellableThreadTask.
 * submit posts the job unless cancel has already been called, and both methods read or write the
 * cancelled flag under the same lock. Subclasses supply the work in execute.
 */
package unnamed;

import org.apache.log4j.Logger;

public abstract class CancellableThread extends Thread {
   static final Logger log=Logger.getLogger(CancellableThread.class);
   /**
    * The logger's effective level is read once, when the class loads, and kept as an int.
    */
   static final int logLevel=log.getEffectiveLevel().toInt();

   Object lock=new Object();
   boolean cancelled=false;
   RunnableQueue queue;

   public CancellableThread(RunnableQueue queue) {
      this.queue=queue;
   }

   void submit() {
      synchronized (lock) {
         if (cancelled)
            return;
      }
      queue.post(new CancellableThreadTask(this));
   }

   public abstract void execute();

   public void cancel() {
      synchronized (lock) {
         cancelled=true;
      }
   }
}
