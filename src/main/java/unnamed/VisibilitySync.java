/*
 * Sets the frame's visibility from its menu item's selected state, then asks for focus.
 */
package unnamed;

class VisibilitySync implements Runnable
{
	final CheckableFrame dialog;

	VisibilitySync(CheckableFrame guilogviewer)
	{
		dialog = guilogviewer;
	}

	public void run()
	{
		dialog.setVisible( dialog.menuItem.isSelected() );
		dialog.requestFocus();
	}
}
