/*
 * Keyboard- and mouse-navigable list of child widgets with at most one selected item. Selection
 * changes go through hasFocusWithinParent, which moves the tooltip and tells the listener by
 * discard. A double-click on the selected item sends it to the listener by accept. removeChild and
 * removeAll clear the selection before removing.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

public class ItemContainer extends ElementFactory
{
	private static final Logger LOG = Logger.getLogger(ItemContainer.class);
	
	private EventSink listener;
	/**
	 * The selected child, or null; getRoot and the margins report from it.
	 */
	private Widget selected;

	public ItemContainer()
	{
		setFocusable(true);
	}

	@Override
	public boolean removeChild(Widget item)
	{
		if(item == selected)
		{
			hasFocusWithinParent(null);
		}
		
		return super.removeChild(item);
	}

	@Override
	public void removeAll()
	{
		hasFocusWithinParent(null);
		super.removeAll();
	}

	public void addItem(Widget item)
	{
		if(children.contains(item))
		{
			// A duplicate is rejected with a logged stack trace instead of being added twice.
			Exception e = new Exception();
			LOG.error(e,e);
			return;
		}

		children.add(item);
		item.setParent(this);
		item.setViewOffset(0, 0);
		item.setContentSize(item.size.width, item.size.height);
	}

	public void clearItems()
	{
		for(Widget item : (List<Widget>)children)
		{
			// Only children that still name this container as parent are detached, and the
			// selection is not cleared here.
			if(item.parent == this)
			{
				item.setParent(null);
			}
		}
		children.clear();
	}

	public void layoutItems()
	{
		Collections.sort(children, comparator);

		totalSize = 0;
		averageSize = 0;

		for(int i = 0; i < children.size(); i++)
		{
			totalSize += ((Widget)children.get(i)).getHeight();
		}
		averageSize = totalSize / children.size();

		layoutVisible();
		notifyChange(ChangeType.PREFERRED_SIZE, true, false);
	}

	@Override
	public boolean hasFocusWithin(Widget item)
	{
		if(item == selected)
		{
			return true;
		}
		
		return false;
	}

	@Override
	public boolean hasFocusWithinParent(Widget target)
	{
		// Focus is requested even when the selection is unchanged, and the method returns true in
		// every case.
		requestFocus();
		if(target == this.selected)
		{
			return true;
		}
		
		Widget oldSelected = this.selected;
		
		if(this.selected != null)
		{
			this.selected.hideTooltip();
		}
		this.selected = target;
		if(this.selected != null)
		{
			this.selected.showTooltip();
		}
		
		if(oldSelected != this.selected)
		{
			if(listener != null)
			{
				// The listener is told of the new selection, which may be null.
				listener.discard(selected); 
			}
			
		}
		
		return true;
	}

	@Override
	public Widget getRoot()
	{
		return selected;
	}

	@Override
	public void onKey(KeyboardEvent evt)
	{
		if(evt.isConsumed())
		{
			return;
		}

		super.onKey(evt);

		if(evt.isPressed())
		{
			if(evt.getKeyCode() == Keyboard.KEY_UP)
			{
				evt.clearState();
				// Up moves toward higher child indices and down toward lower ones.
				moveSelection(1);
			}
			else if(evt.getKeyCode() == Keyboard.KEY_DOWN)
			{
				evt.clearState();
				moveSelection(-1);
			}
		}
	}
	
	@Override
	public void onEvent(PointerEvent event)
	{
		super.onEvent(event);
		
		if(!event.isConsumed() && event.isDoubleClick())
		{
			//double clicked item!
			
			if(selected != null && selected.containsPoint(mouseX + viewOffset.x, mouseY + viewOffset.y))
			{
				notifyListener();
			}
		}
	}

	private void moveSelection(int dir)
	{
		if(selected == null)
		{
			if(children.size() > 0)
			{
				// With nothing selected, either direction selects the last child.
				hasFocusWithinParent((Widget)children.get(children.size() - 1));
			}
		}
		else
		{
			int index = children.indexOf(selected);
			// Moves only within bounds: with three children, index 2 and dir 1 does nothing, while
			// dir -1 selects index 1.
			if(dir > 0 && index + dir < children.size() || dir < 0 && index + dir >= 0)
			{
				hasFocusWithinParent((Widget)children.get(index + dir));
				notifyChange(ChangeType.PREFERRED_VIEWPORT, true, false);
			}
		}
	}

	private void notifyListener()
	{
		if(listener == null || selected == null)
		{
			return;
		}
		listener.accept(selected);
	}

	@Override
	public int getMarginX()
	{
		if(selected != null)
		{
			// Both margins are 0 with no selection; the x margin takes the selected item's y
			// position.
			return selected.getPosition().y;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int getMarginY()
	{
		if(selected != null)
		{
			return selected.getHeight();
		}
		else
		{
			return 0;
		}
	}
}
