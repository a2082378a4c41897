/*
 * Runnable that hides the given BindIpDialog each time it runs.
 */
package unnamed;

class HideBindIpDialogTask
   implements Runnable
{




   HideBindIpDialogTask(BindIpDialog window)
   {
      this.window = window;
   }


   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   @Override
   public void run()
   {
      this.window.setVisible(false);
   }


   final BindIpDialog window;
}
