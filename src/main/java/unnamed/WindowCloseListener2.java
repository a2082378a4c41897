package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter {

    final ErrorLog owner;

    WindowCloseListener2(ErrorLog owner) {
        this.owner = owner;
    }

    /**
     * Closing goes through an ExitAction on the owner rather than disposing the window directly.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        owner.fireAction(new ExitAction(owner));
    }
}
