/*
 * Holds a display name as a Swing action together with its ErrorLog owner.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NamedAction extends AbstractAction {
   final ErrorLog owner;

   public NamedAction(ErrorLog owner, String name) {
      super(name);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
   }
}
