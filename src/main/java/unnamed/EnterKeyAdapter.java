/*
 * Closes its owning TransformDialog when Enter is pressed and ignores other keys.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter
{
	final TransformDialog owner;

	EnterKeyAdapter(TransformDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent evt)
	{
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			owner.close();
		}
	}
}
