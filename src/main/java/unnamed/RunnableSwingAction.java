/*
 * Swing action with a display name that runs the given Runnable each time it is performed, on
 * whatever thread fires the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunnableSwingAction extends AbstractAction {
    private final Runnable action;

    RunnableSwingAction(String name, Runnable action) {
        super(name);
        this.action = action;
    }

    public void actionPerformed(ActionEvent event) {
        action.run();
    }
}
