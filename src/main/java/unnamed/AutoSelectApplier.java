/*
 * Runnable that copies a dialog's text field into the owner's owner's bindIpField, using "<Auto
 * Select>" when the text is empty, then hides the dialog.
 */
package unnamed;

import javax.swing.JTextField;

class AutoSelectApplier implements Runnable
	{
		final BindIpDialog dialog;

		private final JTextField field;

		AutoSelectApplier(BindIpDialog dialog, JTextField field)
		{
			this.dialog = dialog;
			this.field = field;
		}

		public void run()
		{
			String address = field.getText();
			if(address.length() == 0)
			{
				address = "<Auto Select>";
			}
			dialog.owner.owner.bindIpField.setText(address);

			dialog.setVisible(false);
		}
	}
