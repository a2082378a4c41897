/*
 * Turns a window close request into an ExitAction fired through the owning error log instead of
 * closing the window directly.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter {

    final ErrorLog owner;

    ExitOnCloseListener(ErrorLog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.fireAction(new ExitAction(owner));
    }
}
