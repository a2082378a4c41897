/*
 * Modal dialog whose hide request can be stopped by a save prompt; hideDialog hides it without any
 * prompt.
 */
package unnamed;

import javax.swing.JOptionPane;

class ImageDescriptorDialog extends BaseDialog
{
	final ImageDescriptorTable editor;

	public ImageDescriptorDialog( ImageDescriptorTable editor )
	{
		super(JOptionPane.getRootFrame(), true);
		
		this.editor = editor;
	}
	
	public void hideDialog()
	{
		super.setVisible( false );
	}
	
	@Override
	public void setVisible( boolean visible )
	{
		// Hiding while hasChanged() is false asks to save: Yes saves then hides, No hides, Cancel
		// leaves the dialog open.
		if( !visible && !editor.hasChanged() )
		{
			int result = JOptionPane.showConfirmDialog( ImageDescriptorDialog.this, "Image descriptors have been modified. Save changes?\n\n", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION );

			if( result == JOptionPane.YES_OPTION )
			{
				editor.save();
			}		
			else if( result == JOptionPane.CANCEL_OPTION )
			{
				return;
			}
		}
		
		super.setVisible( visible );
	}
}
