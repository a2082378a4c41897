/*
 * Action listener that disposes the given frame each time its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class DisposeAction implements ActionListener {
    private final JFrame frame;

    DisposeAction(JFrame frame) {

        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.dispose();
    }
}
