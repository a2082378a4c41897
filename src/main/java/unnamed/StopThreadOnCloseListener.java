/*
 * When the window starts closing, halts the thread given at construction by calling Thread.stop on
 * it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StopThreadOnCloseListener extends WindowAdapter {
   private final Thread thread;

   StopThreadOnCloseListener(ImportAction owner, Thread t) {
      this.owner = owner;
      this.thread = t;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      this.thread.stop();
   }

   final ImportAction owner;
}
