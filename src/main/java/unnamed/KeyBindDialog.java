/*
 * Modal prompt that captures the next key or mouse button and hands it to a KeyBindListener as an
 * InputSource for one slot of an InputAction. The constructor opens a separate translucent grey
 * window as a backdrop, shows the current binding, sizes itself to its text and takes focus.
 * Escape reports null and Backspace reports a NULL-device source. Any other key, or any
 * non-negative mouse code, reports that input. Each of these paths then hides the dialog together
 * with its backdrop.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public class KeyBindDialog extends UiWindow
{
	private UiWindow background;

	private KeyBindListener listener;

	private ElementFactory content;

	public KeyBindDialog(UiWindow parent, InputAction action, int index, KeyBindListener listener)
	{
		super(parent,"");
		setAutoLayout(false);
		setName("RebindKeyDialog");

		background = new UiWindow(null);
		background.setFocusable(false);
		background.setName("Darkenbackgroundwindow");
		background.reset(true);
		ElementFactory backgroundPanel = background.createChild(0,0);
		backgroundPanel.addChild(new StateImageBorder(new RgbaColor(0.5f,0.5f,0.5f,0.5f)),ServiceLocator.getFillConstraints());
		backgroundPanel.setSize(background.getSize());
		background.setVisible(true);
		background.requestFocus();

		InputSource input = null;
		// An index past the end of the list leaves input null, which gives the "Create new" title
		// and the unbound message.
		if(action.getInputSources().size() > index)
		{
			input = (InputSource)action.getInputSources().get(index);
		}

		String bindIndex = null;
		// Slots 0 and 1 read as primary and secondary; slot 2 shows as "2".
		if(index == 0)
		{
			bindIndex = "primary";
		}
		else if(index == 1)
		{
			bindIndex = "secondary";
		}
		else
		{
			bindIndex = Integer.toString(index);
		}

		String title;
		if(input != null)
		{
			title = "Edit " + bindIndex + " binding for " + action.getName();
		}
		else
		{
			title = "Create new " + bindIndex + " binding for " + action.getName();
		}

		setTitle(title);
		content = createChild(0,0);
		content.setStyle(ServiceLocator.getPanelBackground(),ServiceLocator.getPanelBorder());
		content.addChild(ServiceLocator.getSmallFont(),new LayoutLevels(1,1,5));
		this.listener = listener;

		String text = "";
		if(input != null)
		{
			text += "Currently bound to " + input.toString();
		}
		else
		{
			text += "Currently unboud";
		}

		text += "\nPress any key or mouse button to change";
		text += "\n\nESCAPE to cancel";
		text += "\nBACKSPACE to clear";
		TextPanel textPanel = new TextPanel(text,ServiceLocator.getBodyFont(),ServiceLocator.getLabelColor());
		content.addChild(textPanel);
		textPanel.setSize(textPanel.getPreferredSize());
		content.setSize(content.getPreferredSize());
		setSize(getPreferredSize());
		// Centred in a 1024x768 area: a 300x200 dialog lands at (362, 284).
		setPosition((1024 - getWidth())/2,(768 - getHeight())/2);
		setModal(true);
		setVisible(true);
		requestFocus();
	}

	@Override
	public void dispatchEvent(KeyboardEvent keyboard)
	{
		if(keyboard.getKeyCode() == Keyboard.KEY_ESCAPE)
		{
			listener.handle(null);
		}
		else if(keyboard.getKeyCode() == Keyboard.KEY_BACK)
		{
			listener.handle(new InputSource(InputDevice.NULL,0));
		}
		else
		{
			listener.handle(new InputSource(InputDevice.KEYBOARD,keyboard.getKeyCode()));
		}
		keyboard.clearState();

		setVisible(false);
	}

	@Override
	public void onEvent(PointerEvent event)
	{
		// Negative codes are ignored and leave the dialog open.
		if(event.getCode() < 0)
		{
			return;
		}
		listener.handle(new InputSource(InputDevice.MOUSE,event.getCode()));

		setVisible(false);
		event.clearState();
	}

	@Override
	public void setVisible(boolean isVisible)
	{
		// An unchanged visibility returns early; otherwise the backdrop follows the dialog.
		if(visible == isVisible)
		{
			return;
		}
		super.setVisible(isVisible);
		background.setVisible(isVisible);
	}

}
