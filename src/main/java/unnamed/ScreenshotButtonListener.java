/*
 * On a button click, captures the full GL surface as TGA into the bug report form and reports this
 * on its label.
 */
package unnamed;

import java.io.IOException;

class ScreenshotButtonListener implements ActionEventListener {
	final BugReportForm owner;

	ScreenshotButtonListener(BugReportForm owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo uiinfo) {
		if (uiinfo.getAction() == UiEventType.BUTTON_CLICKED) {
			// Each click replaces any earlier capture with a new buffer.
			owner.selectedItem = new PacketBuffer();
			try {
				if (false) throw new IOException(); // the call below throws it undeclared
				ScreenCapture.writeTga(0, 0, GlDraw.getWidth(), GlDraw.getHeight(), owner.selectedItem);
				owner.progressLabel.setText("Screenshot captured");
				owner.progressLabel.setSize(owner.progressLabel.getPreferredSize());
			} catch (IOException ioException) {
				// On failure, the error is logged and the label keeps its old text.
				BugReportForm.log.error(ioException, ioException);
			}
		}
	}
}
