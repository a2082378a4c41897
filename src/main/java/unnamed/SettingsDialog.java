package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * Modal dialog showing the settings panel of the listener's owner, placed by the button that
 * opened it; Close hides it.
 */
class SettingsDialog extends BaseDialog {

	final OpenDialogListener owner;

	SettingsDialog(OpenDialogListener owner, JButton source) {
		super();
		this.owner = owner;

		this.setTitle("Settings");
		// Modal, so setVisible(true) blocks until Close hides the dialog.
		this.setModal(true);
		this.setLayout(new BorderLayout());
		// Wrapped in a scroll pane so a panel taller than the dialog stays reachable.
		this.add(new JScrollPane(owner.owner.getPanel()), BorderLayout.CENTER);

		ButtonBarBuilder bottomButtonBar = new ButtonBarBuilder();
		bottomButtonBar.setBorder(Borders.DLU4_BORDER);
		bottomButtonBar.addGlue();
		bottomButtonBar.addGridded(new JButton(ActionFactory.createAction("Close", 0, 0, new HideWindowTask(this))));
		this.add(bottomButtonBar.getPanel(), BorderLayout.SOUTH);

		// Packed before placing, so the position uses the final size.
		this.pack();
		this.setLocationRelativeTo(source);
	}
}
