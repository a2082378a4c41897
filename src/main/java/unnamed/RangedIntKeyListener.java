package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Lets only digits be typed into a RangedIntField; Enter checks the range.
 */
class RangedIntKeyListener extends KeyAdapter
{
	final RangedIntField owner;

	RangedIntKeyListener(RangedIntField owner)
	{
		this.owner = owner;
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		// Control characters such as backspace are left to the field's own key bindings.
		if (!Character.isISOControl(e.getKeyChar()) && !owner.isNumericKey(e))
			e.consume();
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Enter asks the field to validate; the key itself is not consumed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			owner.deferValidation();
	}
}
