package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener3 extends KeyAdapter
{
	final ExportMapDialog dialog;


	EnterKeyListener3 (ExportMapDialog dialog)
	{
		this.dialog = dialog;
	}


	@Override
	public void keyPressed (KeyEvent e)
	{
		// Enter on the export button runs the same export as clicking it.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) dialog.onExport();
	}
	

}
