/*
 * A single-line editable text widget drawn with a FontRenderer, with a blinking caret, keyboard
 * and mouse selection, clipboard shortcuts, a right-click Cut/Copy/Paste/Select All menu and
 * optional masking. Edits go through insertText and deleteChar. These change the text buffer (and
 * realText when masked), recompute charOffsets, then move the caret through setCursorPos, which
 * clamps the index and shifts scrollX to keep the caret between leftBound and rightBound. paint
 * reads the same offsets to place the selection box, the text and the caret. The listener set by
 * setListener receives KEY_TYPED after each edit, and FOCUSED or FOCUS_LOST from showTooltip and
 * hideTooltip.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLUtil;
import org.lwjgl.input.Keyboard;

public class TextField extends Widget
{
	private static final Logger log = Logger.getLogger(TextField.class);
	
	/**
	 * Key codes held as Integer. onKey drops these keys, and handleKeyPress reports them as not
	 * handled.
	 */
	private ArrayList ignoredKeys = new ArrayList();
	private FontRenderer font;

	/**
	 * The characters that are drawn and measured. When masked, this holds only asterisks and the
	 * real characters live in realText.
	 */
	private StringBuilder text = new StringBuilder();
	private StringBuilder realText = new StringBuilder();
	private ActionEventListener listener3;
	/**
	 * charOffsets[i] is the pixel width of text[0..i] minus 1, which is the x of the right edge of
	 * character i. Only the first text.length() entries are current.
	 */
	private int[] charOffsets;
	private Clipboard clipboard;
	private int scrollX;
	private Insets padding = new Insets( 0, 0, 0, 0 );
	boolean cursorVisible = false;
	/**
	 * Ticked once per update; the delay length is converted from 500 ms into frames.
	 */
	private Delay cursorBlink = new CursorBlinkDelay(this, TimeUnits.framesFromMillis( 500.0F ) );
	/**
	 * The caret sits just after the character at this index, and -1 means before the first
	 * character. For example, on "abc" a value of 1 puts the caret between 'b' and 'c'.
	 */
	private int cursorPos = -1;
	private int leftBound;
	private int rightBound;
	private int rightPadding = 2;
	private int visibleStart;
	private int visibleEnd;
	boolean selecting;
	/**
	 * The selection anchor, using the same convention as cursorPos. The selected characters run
	 * from index min+1 up to, but not including, max+1 of the two positions.
	 */
	int selectionPos = -1;
	private boolean masked;
	/**
	 * When set, refreshMask shows exactly eight asterisks, setCursorPos, setSelectionPos and
	 * moveCursor do nothing, and the first edit clears the whole text.
	 */
	private boolean passwordMode;
	/**
	 * Zero means no limit.
	 */
	private int maxLength;

	/**
	 * Separate from isEnabled: it gates inserting, deleting, charAt and the Paste menu item.
	 */
	private boolean enabled2 = true;

	// Popup menu for cut, copy, paste and select all.
	UiWindow popupMenu;
	private TextInputField cutItem;
	private TextInputField copyItem;
	private TextInputField pasteItem;
	private TextInputField selectAllItem;

	/**
	 * The caret index recorded when a plain press begins; later press events with the button still
	 * held select from this point to the new caret position.
	 */
	private int lastPos;

	private int pressStartPos;
	
	public TextField( String text, FontRenderer font )
	{
		try
		{
			this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		catch( Throwable t )
		{
			log.error(t, t);
			this.clipboard = null;
		}
		// setText runs before setFont, while font is still null. Offsets and preferred size are
		// therefore computed only once setFont supplies the font.
		this.initPopupMenu();
		this.setText( text );
		this.setFont( font );
		this.setVisible( true );
		this.setSize( new Dimension( getPreferredSize() ) );
		// Index -1 puts the caret before the first character and sets scrollX to leftBound minus
		// the left padding.
		this.setCursorPos( -1 );
	}
	
	private void initPopupMenu()
	{
		this.popupMenu = new UiWindow( this.getWindow() );
		this.popupMenu.setAutoLayout( false );
		if( this.getWindow() != null )
		{
			this.popupMenu.setZOrder( getWindow().getZOrder() + 1 );
		}
		
		this.cutItem = new TextInputField( "Cut", ServiceLocator.getInput() );
		this.copyItem = new TextInputField( "Copy", ServiceLocator.getInput() );
		this.pasteItem = new TextInputField( "Paste", ServiceLocator.getInput() );
		this.selectAllItem = new TextInputField( "Select All", ServiceLocator.getInput() );
		
		this.cutItem.setFocusable( true );
		this.copyItem.setAutoActivate( true );
		this.pasteItem.setAutoActivate( true );
		this.selectAllItem.setAutoActivate( true );
		
		this.cutItem.setListener(new CutClickListener(this));
		this.copyItem.setListener(new ResetClickListener(this));
		this.pasteItem.setListener(new PasteClickListener(this));
		this.selectAllItem.setListener(new ButtonActionHandler(this));
		
		// The order is Cut, Copy, Paste, Select All.
		List items = Arrays.asList(new TextInputField[] {this.cutItem, this.copyItem, this.pasteItem, this.selectAllItem });
		
		// Normalize the size of all of the buttons.
		Dimension buttonSize = new Dimension();
		for( int i = 0; i < items.size(); i++ )
		{
			TextInputField button = (TextInputField)items.get( i );
			if( button.getWidth() > buttonSize.width )
				buttonSize.width = button.getWidth();
			if( button.getHeight() > buttonSize.height )
				buttonSize.height = button.getHeight();
		}
		
		// Add all of the buttons to the popup menu.
		int offY = 0;
		// Items are added in reverse, so Select All is placed at y 0 and Cut ends up lowest. Each
		// item is stacked below the previous one by its height.
		for( int i = items.size() - 1; i >= 0; i-- )
		{
			TextInputField button = (TextInputField)items.get( i );
			button.setSize( buttonSize );
			button.setPosition( 0, offY );
			offY += button.getHeight();
			this.popupMenu.addChild( button );
		}
		this.popupMenu.setSize( this.popupMenu.getPreferredSize() );
		this.popupMenu.setListener(new ContextMenuFocusLostListener(this));
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "<" );
		sb.append( "textfield=" ).append( this.text );
		sb.append( ">" );
		return sb.toString();
	}
	
	/**
	 * Restarts the blink delay with the caret shown, so the caret appears at once after input.
	 */
	private void resetCursorBlink()
	{
		this.cursorBlink.reset();
		this.cursorVisible = true;
	}
	
	@Override
	public void update()
	{
		super.update();
		this.cursorBlink.tick();
	}
	
	@Override
	protected void paint(float delta)
	{
		// The selection box is filled blue from the anchor's x to the caret's x and spans one font
		// line.
		GlDraw.setColor( RgbaColor.BLUE );
		if( this.selecting )
		{
			int x = this.getSelectionX(), y = 1;
			int b = this.getCaretX(), r = y + this.font.getLineHeight() + 1;
			GlDraw.fillRect( new IntRect( x, y, b, r ) );
		}
		
		GlDraw.setColor( RgbaColor.WHITE );
		// Text is drawn shifted by scrollX, so scrolling only changes where drawing starts.
		this.font.draw( this.getVisibleText(), this.scrollX, this.padding.bottom );
		// The caret is a 2-pixel-wide outline, drawn only during the visible blink phase and only
		// while the field has focus.
		if( this.cursorVisible && this.isFocused() )
		{
			int x = this.getCaretX(), y = 1;
			int w = 2, h = this.font.getLineHeight() + 1;
			GlDraw.outlineRect( x, y, w, h );
		}
	}
	
	/**
	 * Uses the right edge of the character before the caret, or the left padding when the index is
	 * -1, then adds scrollX. For example, with offsets [6,13,20], cursorPos 1 and scrollX -5, the
	 * result is 8.
	 */
	public int getCaretX()
	{
		int c = this.cursorPos == -1 ? this.padding.left : this.charOffsets[ this.cursorPos ];
		return c + this.scrollX;
	}
	
	public int getSelectionX()
	{
		int s = this.selectionPos == -1 ? this.padding.left : this.charOffsets[ this.selectionPos ];
		return s + this.scrollX;
	}
	
	/**
	 * Each entry measures the whole prefix up to that character. For example, if "a" is 7 pixels
	 * wide and "ab" is 14, the entries become 6 and 13.
	 */
	private void updateCharOffsets()
	{
		if( this.font != null )
		{
			this.ensureOffsetCapacity();
			
			for( int i = 0; i < this.text.length(); i++ )
			{
				this.charOffsets[ i ] = this.font.getStringWidth( this.text.subSequence( 0, i + 1 ) ) - 1;
			}
		}
	}
	
	/**
	 * Sizes the array to the builder's capacity rather than its length, so it grows only when the
	 * builder does. Existing entries are copied into the new array.
	 */
	private void ensureOffsetCapacity()
	{
		if( this.charOffsets == null || this.charOffsets.length < this.text.capacity() )
		{
			int[] newCharOffsets = new int[ this.text.capacity() ];
			if( this.charOffsets != null )
			{
				System.arraycopy( this.charOffsets, 0, newCharOffsets, 0, this.charOffsets.length );
			}
			this.charOffsets = newCharOffsets;
		}
	}

	public String getText()
	{
		if( this.masked )
		{
			return this.realText.toString();
		}
		return this.text.toString();
	}

	/**
	 * Runs in this order: replace the content, re-measure offsets, reset the visible range,
	 * re-clamp the caret and anchor to the new length, then update the preferred size. For
	 * example, shrinking five characters to two moves a caret at 4 to 1.
	 */
	public void setText( String text )
	{
		if( this.masked )
		{
			this.realText.setLength( 0 );
			this.realText.append( text );
			this.refreshMask();
		}
		else
		{
			this.text.setLength( 0 );
			this.text.append( text );
		}
		
		this.updateCharOffsets();
		this.resetVisibleRange();
		this.setCursorPos( this.cursorPos );
		this.setSelectionPos( this.selectionPos );
		this.computePreferredSize();
	}

	/**
	 * Rebuilds the display text from realText. Password mode switches itself off when realText is
	 * empty, so an empty field shows no placeholder.
	 */
	private void refreshMask()
	{
		this.text.setLength( 0 );
		if( this.passwordMode && this.realText.length() <= 0 )
		{
			this.passwordMode = false;
		}
		if( !this.passwordMode )
		{
			for( int i = 0; i < this.realText.length(); i++ )
			{
				this.text.append( '*' );
			}
		}
		else
		{
			// The placeholder is always eight asterisks whatever the real length. The anchor is
			// set to 0 and the caret to index 7, bypassing setCursorPos, which ignores calls in
			// password mode.
			this.text.append( "********" );
			if( this.passwordMode )
			{
				this.selectionPos = 0;
				this.cursorPos = this.text.length() - 1;
			}
		}
	}
	
	/**
	 * Holds only one listener; a new call replaces the previous one.
	 */
	public void setListener(ActionEventListener listener )
	{
		this.listener3 = listener;
	}
	
	@Override
	public void onKey(KeyboardEvent event)
	{
		// The superclass handler runs first, and a release that carries no character is then
		// dropped.
		this.handleEvent( event );
		
		boolean ignore = !event.isPressed() && event.getKeyChar() == '\0';
		if (! this.isEnabled() || event.isConsumed() || !isFocused() || ignore )
			return;
		
		for (int i = 0; i < this.ignoredKeys.size(); i++)
		{
			if( event.getKeyCode() == ( (Integer) ignoredKeys.get( i ) ).intValue() )
				return;
		}
		
		this.resetCursorBlink();
		// Shift with an arrow, Home or End extends the selection through moveCursor.
		boolean shifted = event.isKeyDown(Keyboard.KEY_LSHIFT) || event.isKeyDown(Keyboard.KEY_RSHIFT);
		
		if (event.getKeyCode() == Keyboard.KEY_BACK)
		{
			// Backspace removes the character just left of the caret (index cursorPos), while
			// Delete below removes the one to its right (cursorPos + 1).
			this.deleteWithEvent( this.cursorPos );
			event.clearState();
		}
		else if (event.getKeyCode() == Keyboard.KEY_DELETE)
		{
			this.deleteWithEvent( this.cursorPos + 1 );
			event.clearState();
		}
		else if (event.getKeyCode() == Keyboard.KEY_LEFT)
		{
			this.moveCursor(this.cursorPos - 1, shifted );
			event.clearState();
		}
		else if (event.getKeyCode() == Keyboard.KEY_RIGHT)
		{
			this.moveCursor(this.cursorPos + 1, shifted );
			event.clearState();
		}
		else if (event.getKeyCode() == Keyboard.KEY_END)
		{
			// End moves to the last index, or to -1 when the text is empty.
			if( this.text.length() > 0 )
			{
				this.moveCursor( this.text.length() - 1, shifted );
			}
			else
			{
				this.moveCursor( -1, shifted );
			}
			event.clearState();
		}
		else if (event.getKeyCode() == Keyboard.KEY_HOME)
		{
			this.moveCursor( -1, shifted );
			event.clearState();
		}
		else if (event.getKeyCode() == Keyboard.KEY_TAB)
		{
		}
		else if (this.isShortcut(event, Keyboard.KEY_V))
		{
			this.paste();
			event.clearState();
		}
		else if (this.isShortcut(event, Keyboard.KEY_C))
		{
			this.copy();
			event.clearState();
		}
		else if (this.isShortcut(event, Keyboard.KEY_X))
		{
			this.cut();
			event.clearState();
		}
		else if( this.isShortcut(event, Keyboard.KEY_A ) )
		{
			this.selectAll();
			event.clearState();
		}
		else if (this.insertChar(event.getKeyChar()))
		{
			// Any other key tries to insert its character. The event is consumed only if the
			// insert succeeded.
			event.clearState();
			this.selecting = false;
		}
	}

	/**
	 * Inserts one character at a time, so the length limit, the font check and the listener apply
	 * to each character, and a rejected character does not stop the ones after it.
	 */
	void paste()
	{
		String text = this.getClipboardText();
		if( text != null )
		{
			for( int i = 0; i < text.length(); i++ )
			{
				this.insertText(text.subSequence( i, i + 1 ) );
			}
		}
	}
	/**
	 * On macOS the modifier is either Meta key; on every other platform it is either Control key.
	 */
	private boolean isShortcut(KeyboardEvent event, int key)
	{
		if( LWJGLUtil.getPlatform() == LWJGLUtil.PLATFORM_MACOSX )
		{
			if( event.getKeyCode() == key && this.isMetaDown( event ) )
			{
				return true;
			}
		}
		else
		{
			if( event.getKeyCode() == key && this.isCtrlDown( event ) )
			{
				return true;
			}
		}
		return false;
	}
	private boolean isMetaDown( KeyboardEvent event )
	{
		if( !event.isKeyDown( Keyboard.KEY_LMETA ) 
				&& !event.isKeyDown( Keyboard.KEY_RMETA ) )
		{
			return false;
		}
		return true;
	}
	
	private boolean isCtrlDown( KeyboardEvent event )
	{
		if( !event.isKeyDown( Keyboard.KEY_LCONTROL ) 
				&& !event.isKeyDown( Keyboard.KEY_RCONTROL ) )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when there is no clipboard, no string flavor is available, or reading fails.
	 * Reading failures are logged.
	 */
	private String getClipboardText()
	{
		String text = null;
		try
		{
			if( this.clipboard != null && this.clipboard.isDataFlavorAvailable( DataFlavor.stringFlavor ) )
			{
				text = (String)this.clipboard.getData( DataFlavor.stringFlavor );
			}
		}
		catch( UnsupportedFlavorException e )
		{
			log.error(e, e);
		}
		catch( IOException e )
		{
			log.error(e, e);
		}
		return text;
	}

	void copy()
	{
		if (!this.selecting)
			return;
		
		// Copies from realText when masked, so the clipboard gets the real characters rather than
		// asterisks.
		StringBuilder backing = this.masked ? this.realText : this.text;
		// For example, with selectionPos -1 and cursorPos 2 on "abcd", this takes substring(0,3),
		// which is "abc".
		int from = Math.min(this.cursorPos + 1, this.selectionPos + 1);
		int to = Math.max(this.cursorPos + 1, this.selectionPos + 1);
		if( from < 0 || to > backing.length() )
		{
			log.warn("Invalid substring(" + from + ", " + to + ") on text of length " + backing.length());
			return;
		}
		
		String copy = backing.substring(from, to);
		this.clipboard.setContents(new StringSelection(copy), null);
	}
	
	void cut()
	{
		if (!this.selecting)
			return;
		// Deleting with selecting set removes the selected range, so the pos argument passed here
		// plays no part.
		this.copy();
		this.deleteWithEvent(this.cursorPos);
	}
	
	/**
	 * Shift starts a selection anchored at the current caret. Without Shift the selection is
	 * dropped. If a selection was active and Shift is not held, the caret stays where it is and
	 * only the selection is cleared.
	 */
	private void moveCursor( int newPos, boolean shifted )
	{
		boolean wasSelecting = this.selecting;
		if( this.passwordMode )
			return;
		if( shifted )
		{
			if( !this.selecting )
			{
				this.selecting = true;
				this.selectionPos = this.cursorPos;
			}
		}
		else
		{
			this.selecting = false;
		}
		
		if( !wasSelecting || this.selecting )
		{
			this.setCursorPos( newPos );
		}
	}

	@Override
	public void onEvent(PointerEvent event)
	{
		if (!isEnabled())
			return;
		
		// Recorded before the superclass updates the pressed state, so a new press can be told
		// apart from an ongoing one.
		boolean pressedBefore = this.isPressed();
		
		super.onEvent( event );
		if( event.getCode() != -1 || this.isPressed() )
		{
			this.resetCursorBlink();
		}
		
		if( !event.isConsumed() && event.getCode() >= 0 && event.isPressed() && RectHitTest.contains( 0, 0, this.size.width, this.size.height, this.mouseX, this.mouseY ) )
		{
			// A left click on the field hides the menu. A right click opens it with its bottom at
			// the pointer, then clamps it so the top and left are at least 0, the bottom is at
			// most 768 and the right edge is at most 1024.
			if( event.getCode() == 0 )
			{
				this.popupMenu.setVisible( false );
			}
			else if( event.getCode() == 1 )
			{
				this.popupMenu.setVisible( true );
				IntPoint absolutePosition = new IntPoint( this.getAbsolutePosition().x + this.mouseX, this.getAbsolutePosition().y + this.mouseY - this.popupMenu.getHeight() );
				if( absolutePosition.y < 0 )
				{
					absolutePosition.y = 0;
				}
				if( absolutePosition.x < 0 )
				{
					absolutePosition.x = 0;
				}
				if( absolutePosition.y + this.popupMenu.getHeight() > 768 )
				{
					absolutePosition.y = 768 - this.popupMenu.getHeight();
				}
				if( absolutePosition.x + this.popupMenu.getWidth() > 1024 )
				{
					absolutePosition.x = 1024 - this.popupMenu.getWidth();
				}
				this.popupMenu.setPosition( absolutePosition );
				this.popupMenu.requestFocus();
				this.copyItem.requestFocus();
				// Copy needs a selection, Cut needs a selection and enabled2, and Paste needs only
				// enabled2.
				this.copyItem.setEnabled( this.selecting );
				this.cutItem.setEnabled( this.enabled2 && this.selecting );
				this.pasteItem.setEnabled( this.isEnabled2() );
			}
		}
		
		if (this.isPressed())
		{
			this.pressStartPos = this.cursorPos;
			// First moves the caret to the character edge nearest the pointer; the selection rules
			// below compare against that new position.
			this.moveCursorToX( this.mouseX );
			if( !this.passwordMode )
			{
				// A Shift-click selects from where the caret was before this press. A click
				// landing on the existing anchor ends the selection.
				if( event.isButtonDown( Keyboard.KEY_LSHIFT ) || event.isButtonDown( Keyboard.KEY_RSHIFT ) )
				{
					if( this.selecting )
					{
						if( this.selectionPos == this.cursorPos )
						{
							this.selecting = false;
						}
					}
					else
					{
						if( this.pressStartPos != this.cursorPos )
						{
							this.selecting = true;
							this.selectionPos = this.pressStartPos;
						}
						else
						{
							this.selecting = false;
						}
					}
				}
				else
				{
					// On later press events with the button still held, a selection runs from the
					// caret position recorded at the start of the press to the current one; a new
					// press only records that start position.
					if( pressedBefore )
					{
						if (this.cursorPos != this.lastPos) 
						{
							this.selecting = true;
							this.selectionPos = this.lastPos;
						} 
						else 
						{
							this.selecting = false;
						}
					}
					else
					{
						this.lastPos = this.cursorPos;
						this.selecting = false;
					}
				}
			}
		}
	}
	
	/**
	 * Returns 0 when the index is outside the displayed text or when enabled2 is false. When
	 * masked, the character comes from realText.
	 */
	public char charAt( int index )
	{
		if( index < 0 || index >= this.text.length() || !this.isEnabled2() )
		{
			return (char) 0;
		}
		char c;
		if( this.masked )
		{
			c = this.realText.charAt( index );
		}
		else
		{
			c = this.text.charAt( index );
		}
		return c;
	}
	
	public boolean deleteChar( int pos )
	{
		// A selection bypasses the range check on pos, because the selected range is deleted
		// instead.
		if( ( pos < 0 || pos >= this.text.length() ) && !this.selecting || !this.isEnabled2() )
		{
			return false;
		}
		
		// Any delete in password mode clears everything and returns false, so deleteWithEvent
		// sends no KEY_TYPED event for it.
		if( this.passwordMode )
		{
			this.passwordMode = false;
			this.setText( "" );
			return false;
		}
		if( this.selecting )
		{
			if( this.selectionPos < this.cursorPos )
			{
				this.text.delete( this.selectionPos + 1, this.cursorPos + 1 );
				if( this.masked )
				{
					this.realText.delete( this.selectionPos + 1, this.cursorPos + 1 );
				}
			}
			else
			{
				this.text.delete( this.cursorPos + 1, this.selectionPos + 1 );
				if( this.masked )
				{
					this.realText.delete( this.cursorPos + 1, this.selectionPos + 1 );
				}
			}
		}
		else
		{
			this.text.deleteCharAt( pos );
			if( this.masked )
			{
				this.realText.deleteCharAt( pos );
			}
		}
		this.updateCharOffsets();
		this.resetVisibleRange();
		// After deleting a selection, the caret goes to its lower end. After deleting a single
		// character, the caret steps back only if that character was at the caret. For example,
		// Backspace on "abc" with cursor 1 gives "ac" with cursor 0, while Delete there (pos 2)
		// leaves cursor 1.
		if( this.selecting )
		{
			if( this.selectionPos < this.cursorPos )
			{
				this.setCursorPos( this.selectionPos );
			}
			else
			{
				this.setCursorPos( this.cursorPos );
			}
			this.selecting = false;
		}
		else if( this.cursorPos == this.text.length() )
		{
			this.setCursorPos( this.text.length() - 1 );
		}
		else if( this.cursorPos == pos )
		{
			this.setCursorPos( this.cursorPos - 1 );
		}
		return true;
	}
	
	private void deleteWithEvent( int pos )
	{
		if( this.deleteChar( pos ) && this.listener3 != null )
		{
			this.listener3.handle(new ActionInfo(UiEventType.KEY_TYPED));
		}
	}
	
	public boolean insertChar( char c )
	{
		return this.insertText( Character.toString( c ) );
	}
	
	public boolean insertText( CharSequence text )
	{
		// The limit is checked once, against the length before the new text is added.
		if( this.maxLength != 0 && this.text.length() >= this.maxLength )
		{
			return false;
		}
		if( !this.font.containsAll( text ) || !this.isEnabled2() )
		{
			return false;
		}
		if( this.passwordMode )
		{
			this.passwordMode = false;
			this.setText( "" );
		}
		
		// Insertion happens just after the caret; a caret of -1 inserts at the start.
		int insertPos = 0;
		if( this.cursorPos != -1 )
		{
			insertPos = this.cursorPos + 1;
		}
		int selPos = 0;
		if( this.selectionPos != -1 )
		{
			selPos = this.selectionPos + 1;
		}
		
		// With a selection, the text between the two positions is replaced by the new text. Masked
		// fields edit realText and then rebuild the asterisks.
		if( this.selecting )
		{
			if( insertPos < selPos )
			{
				if( this.masked )
				{
					this.realText.replace( insertPos, selPos, text.toString() );
					this.refreshMask();
				}
				else
				{
					this.text.replace( insertPos, selPos, text.toString() );
				}
			}
			else if( this.masked )
			{
				this.realText.replace( selPos, insertPos, text.toString() );
				this.refreshMask();
			}
			else
			{
				this.text.replace( selPos, insertPos, text.toString() );
			}
		}
		else if( this.masked )
		{
			this.realText.insert( insertPos, text );
			this.refreshMask();
		}
		else
		{
			this.text.insert( insertPos, text );
		}
		this.updateCharOffsets();
		// Puts the caret after the inserted text. For example, "abcd" with anchor 0 and caret 2
		// has characters 1 to 2 replaced by "x", giving "axd" with the caret at 1.
		if( this.selecting )
		{
			if (insertPos < selPos) 
			{
				this.setCursorPos(insertPos + text.length() - 1);
			} 
			else 
			{
				this.setCursorPos(selPos + text.length() - 1);
			}
			selecting = false;
		} 
		else 
		{
			this.setCursorPos( this.cursorPos + text.length() );
		}
		if (this.listener3 != null) 
		{
			this.listener3.handle(new ActionInfo(UiEventType.KEY_TYPED));
		}
		return true;
	}
	
	private void moveCursorToX( int x )
	{
		// The x is converted into text coordinates. The search starts with the distance to the
		// text origin as the best distance, so the caret stays at -1 unless some character edge is
		// closer. For example, x 10 with offsets [6,13] gives distances 4 and 3, which picks index
		// 1.
		x = x - this.scrollX - this.padding.left;
		int nearestDelta = x;
		int nearest = -1;
		
		for( int i = 0; i < this.text.length(); i++ )
		{
			int d = Math.abs( x - this.charOffsets[ i ] );
			if( d < nearestDelta || nearestDelta == -1 )
			{
				nearestDelta = d;
				nearest = i;
			}
		}
		this.setCursorPos( nearest );
	}
	
	@Override
	public void showTooltip()
	{
		super.showTooltip();
		this.fireFocused();
		// Entering a password-mode field selects the whole placeholder.
		if( this.passwordMode )
		{
			this.selecting = true;
			this.selectionPos = -1;
			this.cursorPos = this.text.length() - 1;
		}
	}
	
	@Override
	public void hideTooltip()
	{
		super.hideTooltip();
		if ( this.selecting ) 
		{
			this.selecting = false;
		}
		this.popupMenu.setVisible( false );
		this.fireFocusLost();
	}
	
	private void fireFocused()
	{
		if( this.listener3 != null )
		{
			this.listener3.handle(new ActionInfo(UiEventType.FOCUSED));
		}
	}
	
	@Override
	protected void onChildChange(Widget widget, ChangeType type)
	{
		super.onChildChange(widget, type);
		// Hides the menu when the field itself is no longer showing, then re-attaches the menu to
		// the current window.
		if( !this.isShowing() )
		{
			this.popupMenu.setVisible( false );
		}
		this.syncPopupMenu();
	}
	
	@Override
	void setParent(Widget parent)
	{
		super.setParent(parent);
		this.syncPopupMenu();
	}
	
	private void syncPopupMenu()
	{
		// The menu is parented to the window, not to the field, and is placed one z-level above
		// it.
		if( getWindow() != null )
		{
			this.popupMenu.setParent( getWindow() );
			this.popupMenu.setZOrder( getWindow().getZOrder() + 1 );
		}
	}
	
	private void fireFocusLost()
	{
		if( this.listener3 != null )
		{
			this.listener3.handle(new ActionInfo(UiEventType.FOCUS_LOST));
		}
	}
	
	public int getCursorPos()
	{
		return this.cursorPos;
	}
	
	public void setSelectionPos( int selectionPos )
	{
		if( this.passwordMode )
			return;
		if( selectionPos < -1 )
		{
			selectionPos = -1;
		}
		if( selectionPos >= this.text.length() )
		{
			selectionPos = this.text.length() - 1;
		}
		this.selectionPos = selectionPos;
	}
	
	/**
	 * Clamps the index to the range -1 to length-1, then scrolls. If the caret's edge passes
	 * rightBound, scrollX moves left; if it falls before leftBound, scrollX moves right. For
	 * example, with rightBound 98, no padding, an offset of 120 and scrollX 0, scrollX becomes
	 * -22.
	 */
	public void setCursorPos( int cursorPos )
	{
		if( this.passwordMode )
			return;
		if( cursorPos < -1 )
		{
			cursorPos = -1;
		}
		if( cursorPos >= this.text.length() )
		{
			cursorPos = this.text.length() - 1;
		}
		
		this.cursorPos = cursorPos;
		if( cursorPos == -1 )
		{
			this.scrollX = this.leftBound - this.padding.left;
		}
		else
		{
			int right = this.charOffsets[ cursorPos ] + this.padding.left;
			if( right + this.scrollX > this.rightBound )
			{
				this.scrollX = this.rightBound - right;
			}
			
			int left = this.getCaretX() + this.padding.left;
			if( left < this.leftBound )
			{
				int dx = this.leftBound - left;
				this.scrollX += dx;
			}
		}
		this.resetVisibleRange();
	}
	
	/**
	 * Marks the whole text as visible.
	 */
	private void resetVisibleRange()
	{
		this.visibleStart = 0;
		this.visibleEnd = this.text.length() - 1;
	}
	
	public CharSequence getVisibleText()
	{
		// The end is made exclusive when it fits. For empty text, visibleEnd is -1, so the end
		// becomes 0 and the result is empty.
		int end = this.visibleEnd;
		if( this.text.length() >= this.visibleEnd + 1 )
		{
			end++;
		}
		return this.text.subSequence( this.visibleStart, end );
	}
	
	@Override
	public void setSize( int width, int height )
	{
		// Returns early when the size is unchanged, so the bounds are recomputed only on a real
		// change. For example, a width of 100 gives a rightBound of 98.
		if( this.size.width == width && this.size.height == height )
		{
			return;
		}
		super.setSize( width, height );
		this.rightBound = width - this.rightPadding;
		if( this.rightBound < this.leftBound )
		{
			this.rightBound = this.leftBound;
		}
		this.leftBound = this.padding.left;
		this.resetVisibleRange();
	}
	
	public void setFont( FontRenderer font )
	{
		this.font = font;
		this.updateCharOffsets();
		computePreferredSize();
	}
	
	@Override
	protected void computePreferredSize()
	{
		if( this.font == null )
			return;
		
		// Compute the new size of the text field based on the needed font size.
		int width = this.padding.left + font.getStringWidth( this.text ) + this.padding.right + this.rightPadding;
		int height = this.padding.bottom + font.getLineHeight() + this.padding.top;
		this.preferredSize.width = width;
		this.preferredSize.height = height;
	}
	
	public void setMasked( boolean masked )
	{
		this.masked = masked;
	}
	
	@Override
	public boolean handleKeyPress( int key )
	{
		// Return, Escape, F1 to F15 and the ignored keys report false; every other key reports
		// true.
		if (key != Keyboard.KEY_RETURN && key != Keyboard.KEY_ESCAPE && key != Keyboard.KEY_F1 && key != Keyboard.KEY_F2 && key != Keyboard.KEY_F3 && key != Keyboard.KEY_F4 && key != Keyboard.KEY_F5 && key != Keyboard.KEY_F6 && key != Keyboard.KEY_F7 && key != Keyboard.KEY_F8 && key != Keyboard.KEY_F9 && key != Keyboard.KEY_F10 && key != Keyboard.KEY_F11 && key != Keyboard.KEY_F12 && key != Keyboard.KEY_F13 && key != Keyboard.KEY_F14 && key != Keyboard.KEY_F15 )
		{
			for (int i = 0; i < this.ignoredKeys.size(); i++)
			{
				if( key == ( (Integer) ignoredKeys.get( i ) ).intValue() )
					return false;
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		// Disabling the field also makes it unfocusable.
		this.setFocusable( enabled );
	}
	
	public void setMaxLength( int maxLength )
	{
		this.maxLength = maxLength;
	}
	
	public boolean isEnabled2()
	{
		return this.enabled2;
	}
	
	public void setEnabled2( boolean enabled2 )
	{
		this.enabled2 = enabled2;
	}
	
	public boolean isPasswordMode()
	{
		return this.passwordMode;
	}
	
	public void setPasswordMode( boolean passwordMode )
	{
		this.passwordMode = passwordMode;
	}
	
	public void addIgnoredKey( int key )
	{
		this.ignoredKeys.add(key);
	}
	
	public void selectAll()
	{
		// Sets the anchor to -1 and the caret to the last index so that every character is
		// covered. Empty text leaves the state unchanged.
		if( this.getText().length() > 0 )
		{
			this.selecting = true;
			this.selectionPos = -1;
			this.setCursorPos( this.getText().length() - 1 );
		}
	}
	
	public boolean isSelecting()
	{
		return this.selecting;
	}
}
