/*
 * Enables the crash dialog's report button only while the description area has text, rechecked on
 * every typed key.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TextFieldKeyListener implements KeyListener {
	final CrashReportDialog owner;

    TextFieldKeyListener(CrashReportDialog owner) {
    	this.owner = owner;
    }

    public void keyTyped(KeyEvent e) {
        owner.reportButton.setEnabled(owner.descriptionArea.getText().length() > 0);
    }

    public void keyPressed(KeyEvent e) { }
    public void keyReleased(KeyEvent e) { }
}
