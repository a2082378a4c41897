/*
 * Opens a modal dialog on the owner's frame that shows the owner's log buffer as text, with a
 * popup menu for Select All and Copy and a Close button. The buffer is decoded as UTF-8, and if
 * that charset is reported unsupported it is decoded with the platform default instead. The text
 * area sits in a scroll pane that fills and stretches with the dialog, above a centred button that
 * does not stretch.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class HardwareDetailsAction implements ActionListener {
	final VideoDriverFrame owner;

	HardwareDetailsAction(VideoDriverFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		final JDialog hardwareDialog = new JDialog(owner.frame, "Hardware details - Altitude", true);
		JTextArea detailsArea = new JTextArea();

		try {
			detailsArea.setText(new String(owner.logBuffer.toByteArray(), "UTF-8"));
		} catch (final UnsupportedEncodingException uee) {
			VideoDriverFrame.LOG.error(uee, uee);
			detailsArea.setText(new String(owner.logBuffer.toByteArray()));
		}

		JPopupMenu menuWindow = new JPopupMenu();
		JMenuItem item = new JMenuItem("Select All");
		item.addActionListener(new SelectAllAction(this, detailsArea));
		menuWindow.add(item);

		item = new JMenuItem("Copy");
		item.addActionListener(new CopyAction(this, detailsArea));
		menuWindow.add(item);

		detailsArea.addMouseListener(new PopupMouseListener(this, menuWindow));

		// 20 and 30 are the Swing scroll pane constants for showing the vertical and horizontal
		// scroll bars only as needed.
		JScrollPane scrollPane = new JScrollPane(detailsArea, 20, 30);

		JButton closeButton = new JButton("Close");
		closeButton.setMnemonic('c');

		closeButton.addActionListener(new CloseDialogListener(this, hardwareDialog));

		Container pane = hardwareDialog.getContentPane();
		pane.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		// A fill of 1 is GridBagConstraints.BOTH, so the scroll pane takes all the space that
		// weightx and weighty give it.
		c.fill = 1;
		pane.add(scrollPane, c);

		// The same constraints object is reused for the button's row, so every field set for the
		// scroll pane must be reset here.
		c.gridy += 1;
		c.weighty = 0;
		c.weightx = 0;
		// An anchor of 10 is CENTER and a fill of 0 is NONE, so the button keeps its preferred
		// size in the middle of its row.
		c.anchor = 10;
		c.fill = 0;
		pane.add(closeButton, c);

		hardwareDialog.pack();
		// Called after pack, so the fixed 800 by 600 size replaces the packed size.
		hardwareDialog.setSize(800, 600);
		hardwareDialog.setLocationRelativeTo(null);
		// Because the dialog is modal, this call blocks until the dialog is closed.
		hardwareDialog.setVisible(true);
	}
}
