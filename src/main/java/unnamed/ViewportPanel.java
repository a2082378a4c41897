/*
 * A panel whose width and height follow its parent's content size, or 0 when it has no parent.
 * After the inherited key handling, the up, down and tab keys each raise the same
 * preferred-viewport change.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

class ViewportPanel extends ElementFactory 
{
	final ListPanel owner;

	ViewportPanel(ListPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onKey(KeyboardEvent e)
	{
		// The inherited handling runs first, so the viewport notice comes after it.
		super.onKey(e);
		
		if (e.getKeyCode() == Keyboard.KEY_UP)
		{
			notifyChange(ChangeType.PREFERRED_VIEWPORT, true,
				false);
		} 
		else if (e.getKeyCode() == Keyboard.KEY_DOWN)
		{
			notifyChange(ChangeType.PREFERRED_VIEWPORT, true,
				false);
		}
		else if (e.getKeyCode() == Keyboard.KEY_TAB)
		{
			notifyChange(ChangeType.PREFERRED_VIEWPORT, true,
				false);
		}
	}
	
	@Override
	public int getWidth()
	{
		if (getParent() != null)
			return getParent().getContentSize().width;
		else
			return 0;
	}

	@Override
	public int getHeight()
	{
		if (getParent() != null)
			return getParent().getContentSize().height;
		else
			return 0;
	}
}
