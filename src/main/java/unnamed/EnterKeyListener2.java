package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Pressing Enter in the export dialog applies and closes it.
 */
class EnterKeyListener2
	extends KeyAdapter
{
	final ExportMapDialog2 owner;

	EnterKeyListener2(ExportMapDialog2 exportWindow)
	{
		this.owner = exportWindow;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			owner.applyAndClose();
		}
	}
}
