package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Pressing Enter in the game mode dialog applies and closes it.
 */
class GameModeEnterKeyListener
	extends KeyAdapter
{
	final GameModeDialog owner;

	GameModeEnterKeyListener(GameModeDialog exportWindow)
	{
		this.owner = exportWindow;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Every key other than Enter is ignored.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			owner.applyAndClose();
		}
	}
}
