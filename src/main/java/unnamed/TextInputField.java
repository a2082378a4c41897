/*
 * Clickable captioned control that reports clicks, presses, focus changes and hovering to a single
 * ActionEventListener as ActionInfo events. A click can come from: releasing space or enter while
 * focused; enter or escape when no enclosing root claims that key; the mnemonic character; the end
 * of a pointer press; or press(). Hovering can pull keyboard focus, and getButtonState folds
 * enabled, pressed, hover and focus into one visual state.
 */
package unnamed;

import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * Mouse button with text caption.
 */
public class TextInputField extends ButtonBase implements TextSource
{
	private String text;
	private ActionEventListener listener;
	private Character mnemonic = null;
	/**
	 * Restarted by the mnemonic path and by press() only once it has expired, and by refresh()
	 * every time; its length is 75 ms converted to frames.
	 */
	private Delay clearButton = new ClickDisablingButton(this, TimeUnits.framesFromMillis(75), true);
	private boolean keyInputEnabled;
	private boolean escapeEnabled;
	/**
	 * Its only use is as a millisecond duration handed to charCountButton on mouse down.
	 */
	private int maxLength = 650;
	
	/**
	 * Also read as milliseconds for charCountButton's initial delay; it must be declared before
	 * that field, because field initializers run in textual order.
	 */
	int buttonSize = 33;
	
	
	private Delay charCountButton = new ActiveTask(this, TimeUnits.framesFromMillis( buttonSize ), true);

	private boolean autoActivate = true;

	private boolean clickSoundEnabled = true;
	
	public TextInputField()
	{
		this("");
	}

	public TextInputField(String text)
	{
		this( text , ServiceLocator.getDefaultKeys() , ServiceLocator.getDefaultValues() );
	}
	
	public TextInputField( String text , List list1 , List list2 )
	{
		setText(text);
		setVisible( true );
		
		setItems( list1, list2 );
		setSize(getPreferredSize());
	}
	
	/**
	 * A null listPair skips setItems entirely.
	 */
	public TextInputField( String text , ListPair listPair )
	{
		setText(text);
		setVisible( true );
		
		if ( listPair != null )
			setItems( listPair.getKeys() , listPair.getValues() );
		
		setSize(getPreferredSize());
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		// Null becomes an empty string, so getText and getCharSequence never return null once the
		// control is constructed.
		if(text == null)
		{
			this.text = "";
		}
		else
		{
			this.text = text;
		}
		
		computePreferredSize();
	}

	public void setListener(ActionEventListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Invoked when a key is pressed or released.
	 * Key codes: 57 = space, 28 = enter, 1 = escape.
	 */
	@Override
	public void onKeyPressed(KeyboardEvent event)
	{
		if (!isEnabled() || !acceptingEvents)
		{
			return;
		}
		
		// Captured before the base handler runs, so that a press-to-release transition can be
		// detected below.
		boolean wasPressed = isPressed();
		super.onKeyPressed(event);

		if(isFocused())
		{
			if( ( event.getKeyCode() == Keyboard.KEY_SPACE || event.getKeyCode() == Keyboard.KEY_RETURN ) && !event.isConsumed())
			{
				setPressed(event.isPressed());
				event.clearState();
			}
		}
		else if(isPressed())
		{
			// Without focus, a held press is dropped without firing a click, since the click check
			// below requires focus.
			setPressed(false);
		}
		
		
		if ( !isPressed() && wasPressed && isFocused())
		{
			fireButtonClicked();
		}
		// Enter clicks even without focus when shouldHandleEscape holds, that is, when key input
		// is on and no root claims enter.
		if (shouldHandleEscape() && event.isPressed() && event.getKeyCode() == Keyboard.KEY_RETURN)
		{
			fireButtonClicked();
			event.clearState();
		}

		if (event.getKeyCode() == Keyboard.KEY_ESCAPE && event.isPressed() && canEscape())
		{
			fireButtonClicked();
			event.clearState();
		}
	}

	/**
	 * Invoked when a character is typed.
	 */
	@Override
	public void onKeyTyped(KeyboardEvent event)
	{
		// ignore consumed events
		if (event.isConsumed()) return;
		
		// Mnemonics are stored lowercased, so typing either case matches.
		if (mnemonic != null && Character.toLowerCase(event.getKeyChar()) == mnemonic)
		{
			setPressed(true);
			
			if ( clearButton.isExpired())
			{
				clearButton.reset();
			}

			event.clearState();
			fireButtonClicked();
		}

		if (!event.isConsumed())
		{
			super.onKeyTyped(event);
		}
	}

	@Override
	public void refresh()
	{
		super.refresh();
		
		clearButton.reset();
		
		charCountButton.reset();
	}

	

	/**
	 * Invoked when the mouse is clicked.
	 */
	@Override
	public void onMouseDown(PointerEvent evt)
	{
		if (evt.isConsumed()) return;
		boolean wasPressed = isPressed();
		
		super.onMouseDown(evt);
		
		if(isPressed())
			evt.clearState();
		
		// BUTTON_PRESSED fires only on the transition into the pressed state; the click itself
		// comes from onPointerPressEnd.
		if (isPressed() && !wasPressed)
		{
			charCountButton.reset(TimeUnits.framesFromMillis(maxLength));
			charCountButton.reset();
			
			fireButtonPressed();
		}
	}

	@Override
	public void onFocusGained()
	{
		super.onFocusGained();
		fireFocusGained();
	}

	@Override
	public void onFocusLost()
	{
		super.onFocusLost();
		fireFocusLost();
	}

	public void press()
	{
		setPressed(true);
		if ( clearButton.isExpired())
		{
			clearButton.reset();
		}
		
		fireButtonClicked();
	}
	
	@Override
	protected void onPointerPressEnd(PointerEvent evt)
	{
		super.onPointerPressEnd(evt);
		evt.clearState();
		
		fireButtonClicked();
	}

	/**
	 * The click sound plays even when no listener is set.
	 */
	protected void fireButtonClicked()
	{
		if ( clickSoundEnabled )
		{
			ServiceLocator.getController().playButtonClick();
			
		}
		

		if (listener != null)
		{
			listener.handle(new ActionInfo(UiEventType.BUTTON_CLICKED));
		}
	}

	protected void fireButtonPressed()
	{
		if (listener != null)
		{
			listener.handle(new ActionInfo(UiEventType.BUTTON_PRESSED));
		}
	}
	
	
	private void fireFocusGained()
	{
		if(listener != null)
		{
			listener.handle(new ActionInfo( UiEventType.FOCUSED));
		}
	}
	
	private void fireFocusLost()
	{
		if(listener != null)
		{
			listener.handle(new ActionInfo( UiEventType.FOCUS_LOST));
		}
	}

	@Override
	protected void onHoverChanged(boolean isMouseOver)
	{
		// An unchanged hover state returns early, so MOUSE_OVER is not sent again for the same
		// hover.
		if (this.mouseOver == isMouseOver) return;
		super.onHoverChanged(isMouseOver);
		if (listener != null && isMouseOver())
		{
			listener.handle(new ActionInfo(UiEventType.MOUSE_OVER));
		}
		
		if(autoActivate && isMouseOver )
		{
			// Hovering takes focus unless the control is already focused or the window's root is a
			// TextField.
			if ( !isFocused() && ( getWindow() == null || !(getWindow().getRoot() instanceof TextField) ) )
			{
				requestFocus();
			}
		}
	}

	/**
	 * Returns the button caption.
	 */
	public CharSequence getCharSequence()
	{
		return text;
	}

	@Override
	public String toString()
	{
		// For the text OK the result is <text=`OK'>.
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("text=`").append(text).append("'");
		sb.append(">");
		return sb.toString();
	}

	public Character getMnemonic()
	{
		return mnemonic;
	}

	public void setMnemonic(Character c)
	{
		mnemonic = Character.toLowerCase(c);
	}

	public void setKeyInputEnabled(boolean p)
	{
		this.keyInputEnabled = p;
	}

	/**
	 * True when key input is enabled and either there is no parent root or the root does not claim
	 * enter; this both lets enter click and makes getButtonState show FOCUSED.
	 */
	public boolean shouldHandleEscape()
	{
		if (!keyInputEnabled)
		{
			return false;
		}
		boolean b = false;
		if (this.parent != null && keyInputEnabled && this.parent.getRoot() != null)
		{
			b = this.parent.getRoot().handleKeyPress(Keyboard.KEY_RETURN);
		}
		return !b;
	}

	@Override
	public boolean handleKeyPress(int keyCode)
	{
		// Space and enter are always claimed; escape is claimed only when escape handling is
		// enabled.
		if (keyCode == Keyboard.KEY_SPACE || keyCode == Keyboard.KEY_RETURN)
		{
			return true;
		}
		else if (escapeEnabled && keyCode == Keyboard.KEY_ESCAPE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public ButtonState getButtonState()
	{
		// Priority is disabled, then pressed, then hover, then focused, then default; hover is
		// ignored when auto-activation is on and the focused window's root is a TextInputField.
		ButtonState state;
		if (!enabled)
		{
			state = ButtonState.DISABLED;
		}
		else if (pressed)
		{
			state = ButtonState.PRESSED;
		}

		else if ( mouseOver && ( !autoActivate || getWindow() == null || !getWindow().isFocused() || !( getWindow().getRoot() instanceof TextInputField) ))
		{
			state = ButtonState.MOUSE_OVER;
		}
		else if (isFocused())
		{
			state = ButtonState.FOCUSED;
		}
		else
		{
			state = ButtonState.DEFAULT;
		}
		
		if (state == ButtonState.DEFAULT && shouldHandleEscape())
		{
			state = ButtonState.FOCUSED;
		}
		return state;
	}

	public boolean isEscapeEnabled()
	{
		return escapeEnabled;
	}

	public void setEscapeEnabled(boolean q)
	{
		this.escapeEnabled = q;
	}

	public boolean canEscape()
	{
		if (!isEscapeEnabled())
		{
			return false;
		}
		// When this control is itself the root, the root check is skipped and escape is allowed.
		boolean b = false;
		if (this.parent != null && parent.getRoot() != null)
		{
			if (!this.equals(parent.getRoot()))
				b = parent.getRoot().handleKeyPress(Keyboard.KEY_ESCAPE);
		}
		return !b;
	}

	
	public void setClickSoundEnabled( boolean z )
	{
		clickSoundEnabled = z;
	}
	
	public void setAutoActivate( boolean z)
	{
		this.autoActivate = z;
	}
}
