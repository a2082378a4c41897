/*
 * Calls the owning export dialog's onExport when Enter is pressed on the component this listener
 * is attached to.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ExportEnterKeyListener extends KeyAdapter
{
	final ExportMapDialog dialog;


	ExportEnterKeyListener (ExportMapDialog dialog)
	{
		this.dialog = dialog;
	}


	@Override
	public void keyPressed (KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER) dialog.onExport();
	}
	

}
