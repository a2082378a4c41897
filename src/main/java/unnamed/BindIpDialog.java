/*
 * Builds a modal dialog for editing the bind IP. It holds a read-only, word-wrapped description
 * and a text field prefilled from the owner's bindIpField. Its Apply and Cancel buttons are laid
 * out with a JGoodies FormLayout. Apply hands the dialog and the field to an AutoSelectApplier,
 * and Cancel hands the dialog to a HideBindIpDialogTask.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class BindIpDialog extends BaseDialog {
	
	final ChangeIpAction owner;

	BindIpDialog(ChangeIpAction owner, JButton source) {
		super();
		this.owner = owner;

		this.setTitle("Edit Bind IP");
		this.setModal(true);
		this.setLayout(new BorderLayout());

		JTextArea desc = new JTextArea();
		desc.setColumns(50);
		desc.setLineWrap(true);
		desc.setWrapStyleWord(true);
		desc.setText("This setting is only needed for servers with multiple IP addresses.  Use the field below to select "
				 + "the IP that this server launcher will bind to.  \n\n"
				 + "\tExamples: 192.168.1.2, server1.  \n\n"
				 + "Leave the field blank to <Auto Select> the first valid bind address.");
		
		desc.setEditable(false);
		
		JTextField input = new JTextField(14);
		// owner.owner reaches the ChangeIpAction's own owner. The "<Auto Select>" label is shown
		// as an empty field, which matches the description's rule that a blank field means auto
		// select.
		String current = owner.owner.bindIpField.getText();
		if (current.equals("<Auto Select>")){
			current = "";
		}
		
		input.setText(current);
		

		CellConstraints cc = new CellConstraints();
		// Three columns: the label, a 4dlu gap and a growing field. Five rows: the description at
		// a growable 80dlu, a gap, the input row, a gap and the button bar. The description spans
		// all three columns.
		FormLayout layout = new FormLayout("right:pref, 4dlu, fill:p:grow", "fill:80dlu:grow, 2dlu, pref, 2dlu, pref");
		PanelBuilder formBuilder = new PanelBuilder(layout);

		formBuilder.setDefaultDialogBorder();
		formBuilder.add(new JScrollPane(desc), cc.xyw(1, 1, 3));
		
		formBuilder.addLabel("Bind IP", cc.xy(1, 3));
		formBuilder.add(input, cc.xy(3, 3));
		
		JButton ok = new JButton(ActionFactory.createAction("Apply", 0, 0, new AutoSelectApplier(this, input)));
		JButton cancel = new JButton(ActionFactory.createAction("Cancel", 0, 0, new HideBindIpDialogTask(this)));

		ButtonBarBuilder bottomButtonBar = new ButtonBarBuilder();
		bottomButtonBar.setBorder(Borders.DLU4_BORDER);
		bottomButtonBar.addGlue();
		bottomButtonBar.addGriddedButtons(new JButton[] { ok, cancel });
		
		formBuilder.add(bottomButtonBar.getPanel(), cc.xyw(1, 5, 3));
		this.add(formBuilder.getPanel(), BorderLayout.CENTER);


		// pack runs before setLocationRelativeTo so the dialog is centred on the source button
		// using its final size.
		this.pack();
		this.setLocationRelativeTo(source);
		
		// Puts the caret in the field so the user can type the address at once.
		input.requestFocus();
	}
}
