/*
 * Tray action listener that ends the whole JVM with exit status 0 on any action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayExitListener implements ActionListener
{
   final TrayIconSetup owner;

   TrayExitListener (TrayIconSetup owner)
   {
      this.owner = owner;
   } 

   public void actionPerformed (ActionEvent e)
   {
      System.exit (0);                              
   }
}
