package unnamed;

import java.awt.Dimension;
import java.util.List;

/**
 * Base of the text widgets drawn as a stack of layout containers (background, border, caption):
 * turns the widget tree's key, pointer, hover and focus events into hooks for subclasses, and
 * picks the look from the button state.
 */
public abstract class ButtonBase extends CellLayout
{
	/**
	 * Focus as of the last refresh. Each change is reported to the hooks once, not every frame.
	 */
	private boolean hadFocus;
	/** The preferred size never drops below this; (0, 0) until set. */
	private final Dimension minimumPreferredSize = new Dimension();

	/**
	 * Replaces the layout containers and their level specs, matched by index.
	 */
	public void setItems(List layouts, List specs)
	{
		removeAllChildren();
		addChildren(layouts, specs);
		notifyChange(ChangeType.PREFERRED_SIZE, true, false);
	}

	/**
	 * The size the layout containers need for the current text.
	 */
	public Dimension measureText()
	{
		computePreferredSize();
		// A copy, so callers cannot change the cached preferred size.
		return new Dimension(preferredSize);
	}

	public void setMinimumSize(Dimension minimum)
	{
		minimumPreferredSize.setSize(minimum);
		notifyChange(ChangeType.PREFERRED_SIZE, true, false);
		// A widget smaller than its new minimum (a label just made) grows to it.
		setSize(Math.max(getWidth(), minimum.width), Math.max(getHeight(), minimum.height));
	}

	@Override
	protected void computePreferredSize()
	{
		super.computePreferredSize();
		preferredSize.width = Math.max(preferredSize.width, minimumPreferredSize.width);
		preferredSize.height = Math.max(preferredSize.height, minimumPreferredSize.height);
	}

	/**
	 * The look the layout containers draw; the plain widget state unless a subclass refines it.
	 */
	public ButtonState getButtonState()
	{
		// Must call super.getState: this class's getState calls back here, so calling it would
		// recurse without end.
		return super.getState();
	}

	@Override
	public ButtonState getState()
	{
		// Routed through getButtonState so a subclass's refined look also reaches code that asks
		// for the plain state.
		return getButtonState();
	}

	@Override
	public void update()
	{
		super.update();
		// Focus is only checked while visible. A change made while hidden is reported on the first
		// update after it shows.
		if (isVisible())
		{
			refresh();
		}
	}

	/**
	 * Runs once a frame while visible; tells the focus hooks when focus came or went.
	 */
	public void refresh()
	{
		boolean focused = isFocused();
		if (focused != hadFocus)
		{
			hadFocus = focused;
			onFocusChanged(focused);
		}
	}

	/**
	 * Tells the hooks below whether focus came or went; a subclass that overrides this hears
	 * neither.
	 */
	protected void onFocusChanged(boolean focused)
	{
		if (focused)
		{
			onFocusGained();
		}
		else
		{
			onFocusLost();
		}
	}

	/**
	 * Shows the focus tooltip, if any.
	 */
	public void onFocusGained()
	{
		showTooltip();
	}

	public void onFocusLost()
	{
		hideTooltip();
	}

	/**
	 * The widget tree hands keys on through onKey (the layout's own skips handleEvent), so the
	 * hooks run here, before the children get the key.
	 */
	@Override
	public void onKey(KeyboardEvent event)
	{
		onKeyPressed(event);
		if (isTyped(event))
		{
			onKeyTyped(event);
		}
		super.onKey(event);
	}

	private boolean isTyped(KeyboardEvent event)
	{
		// Releases and keys giving no character (char 0) are not typed.
		return event.isPressed() && event.getKeyChar() != 0;
	}

	/**
	 * Every key going down or up; one that gives no character goes on to the widget's key listener.
	 */
	public void onKeyPressed(KeyboardEvent event)
	{
		// Typed keys are left to onKeyTyped, so the listener never gets the same key twice.
		if (!isTyped(event) && !event.isConsumed())
		{
			super.handleEvent(event);
		}
	}

	/**
	 * A key going down that gives a character; goes on to the widget's key listener.
	 */
	public void onKeyTyped(KeyboardEvent event)
	{
		super.handleEvent(event);
	}

	/**
	 * The children get the pointer first (CellLayout.onEvent); a press none of them took goes to
	 * onMouseDown before the layout's own press state.
	 */
	@Override
	protected void dispatchPointer(PointerEvent event, int x, int y)
	{
		super.dispatchPointer(event, x, y);
		// Runs after the children, so only a code-0 press none of them consumed and that lands
		// inside the widget reaches onMouseDown.
		if (isVisible() && !event.isConsumed() && isLayoutActive() && event.getCode() == 0 && event.isPressed()
				&& containsPoint(event.getX(), event.getY()))
		{
			onMouseDown(event);
		}
	}

	@Override
	public void onEvent(PointerEvent event)
	{
		// Code -1 events inside the widget reach onMouseMoved before the layout's own handling.
		if (isVisible() && !event.isConsumed() && isLayoutActive() && event.getCode() == -1
				&& containsPoint(event.getX(), event.getY()))
		{
			onMouseMoved(event);
		}
		super.onEvent(event);
	}

	/**
	 * The pointer moved over the widget: it is under the pointer from now on.
	 */
	protected void onMouseMoved(PointerEvent event)
	{
		setMouseOver(true);
	}

	/**
	 * Whether the widget draws its highlighted (focused) look.
	 */
	public boolean isHighlighted()
	{
		return getButtonState() == ButtonState.FOCUSED;
	}

	public boolean hasFocus()
	{
		return isFocused();
	}

	/**
	 * The first mouse button going down over the widget presses it.
	 */
	public void onMouseDown(PointerEvent event)
	{
		if (isEnabled())
		{
			setPressed(true);
		}
	}

	@Override
	protected void onPointerPress(PointerEvent event)
	{
		// The layout's press is handed to onPointerPressEnd, the hook subclasses override.
		onPointerPressEnd(event);
	}

	/**
	 * A press released over the enabled widget: a click. Nothing is done with it here.
	 */
	protected void onPointerPressEnd(PointerEvent event)
	{
	}

	@Override
	protected void setMouseOver(boolean over)
	{
		// Only a real change reaches onHoverChanged. Repeated moves over the widget do nothing.
		if (over != mouseOver)
			onHoverChanged(over);
	}

	/**
	 * The pointer came over the widget or left it.
	 */
	protected void onHoverChanged(boolean over)
	{
		super.setMouseOver(over);
	}

	@Override
	public boolean handleKeyPress(int keyCode)
	{
		// No key code is claimed here; false for every key.
		return false;
	}
}
