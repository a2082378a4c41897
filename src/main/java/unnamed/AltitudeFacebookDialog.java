/*
 * Builds and manages a modal dialog, 640 pixels wide, that holds an icon, a message panel and up
 * to three buttons, and centres it on a 1024 by 768 area. The constructor creates every widget
 * once. setButtonMode chooses which of the optional ok button, other button and icon sit in the
 * panel. layoutComponents then repositions everything from the current widget sizes, and
 * setMessage, setButtonMode and setShown each run it again, so positions follow the latest text
 * and button set.
 */
package unnamed;

public class AltitudeFacebookDialog
{

	private UiWindow										window;

	private ElementFactory								panel;

	private TextPanel									messageField;

	private TextInputField								okButton;

	private TextInputField								otherButton;

	private TextInputField								closeButton;

	private DialogButtonStyle							buttonMode;

	private ImageComponent								facebookIcon;

	Startable											listener;

	public AltitudeFacebookDialog(ProjectResources resources, Startable l)
	{
		listener = l;
		initComponents(resources);
	}

	/**
	 * Only the close button and the message panel are created through the panel. The ok and other
	 * buttons are built detached and join the panel only in setButtonMode, so a new dialog shows
	 * neither until a mode is set.
	 */
	private void initComponents(ProjectResources resources)
	{
		window = new UiWindow(null, "Altitude on Facebook");
		window.setModal(true);

		panel = window.createChild(0, 0);
		panel.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
		panel.addChild(ServiceLocator.getPanelLayout(), new LayoutLevels(1, 1, 3));
		facebookIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/facebook/facebook_icon.png"));
		panel.addChild(facebookIcon);

		closeButton = panel.createElement("Close", 0, 0);
		closeButton.setMnemonic(Character.valueOf('C'));
		closeButton.setEscapeEnabled(true);
		closeButton.setListener(new HideButtonListener(this));

		okButton = new TextInputField("Ok");
		okButton.setMnemonic(Character.valueOf('O'));
		okButton.setKeyInputEnabled(true);
		okButton.setListener(new CloseOnClickHandler(this));

		otherButton = new TextInputField("Other");
		otherButton.setListener(new OtherButtonListener(this));

		messageField = panel.createTextPanel("", ServiceLocator.getTextFont(), ServiceLocator.getTextColor(), 0, 0);
		messageField.setLinkHandler(new FacebookDialogLinkListener(this));

	}

	/**
	 * Returns the result of window.requestFocus after moving focus to the close button and then,
	 * when the ok button is in the panel, on to it, so the ok button ends with focus whenever it
	 * is shown.
	 */
	public boolean isShown()
	{
		boolean shown = window.requestFocus();
		closeButton.requestFocus();
		if (panel.getChildren().contains(okButton))
		{
			okButton.requestFocus();
		}
		return shown;
	}

	public void setShown(boolean shown)
	{
		layoutComponents();
		window.setVisible(shown);
		if (!shown)
			return;
	}

	/**
	 * Lays out from top to bottom: the button row at y 0, the message one spacing below it, and
	 * the icon on the left with its bottom level with the message's bottom. The ok and other
	 * buttons are sized to their preferred sizes; the close button keeps its current width.
	 */
	public void layoutComponents()
	{
		int width = 640;
		int x0 = 0;
		int y0 = 0;
		int spacer = 0;
		int buttonX;
		if (buttonMode == DialogButtonStyle.OK_BUTTON)
		{
			okButton.setSize(okButton.getPreferredSize());
			// Centres ok, a gap and close across 640 pixels. With ok and close each 80 wide and
			// spacing 10, leftX is (640-80-10-80)/2 = 235 and close lands at 235+90 = 325.
			int leftX = (640 - okButton.getWidth() - ServiceLocator.getSpacing() - closeButton.getWidth()) / 2;
			okButton.setPosition(leftX, y0);
			buttonX = leftX + (okButton.getWidth() + ServiceLocator.getSpacing());
		}
		else if (buttonMode == DialogButtonStyle.OK_OTHER_BUTTON)
		{
			okButton.setSize(okButton.getPreferredSize());
			otherButton.setSize(otherButton.getPreferredSize());
			int leftX = (640 - okButton.getWidth() - ServiceLocator.getSpacing() - otherButton.getWidth() - ServiceLocator.getSpacing() - closeButton.getWidth()) / 2;
			okButton.setPosition(leftX, y0);
			int otherX = leftX + (okButton.getWidth() + ServiceLocator.getSpacing());
			otherButton.setPosition(otherX, y0);
			buttonX = otherX + (otherButton.getWidth() + ServiceLocator.getSpacing());
		}
		else
		{
			// NORMAL, any other mode and a null mode all centre the close button alone.
			buttonX = (640 - closeButton.getWidth()) / 2;
		}
		closeButton.setPosition(buttonX, y0);

		int messageY = y0 + closeButton.getHeight() + ServiceLocator.getSpacing();
		int messageX = 0;
		int messageWidth = 640;

		// The icon takes a column on the left only when setButtonMode has put it in the panel;
		// otherwise the message spans the full 640.
		if (panel.getChildren().contains(facebookIcon))
		{
			messageX = facebookIcon.getWidth() + ServiceLocator.getSpacing();
			messageWidth = messageWidth - facebookIcon.getWidth() - ServiceLocator.getSpacing();
			// The height compared here is the message height from the previous layout, because the
			// message is resized only further down.
			if (messageField.getHeight() < facebookIcon.getHeight())
			{

				// This adds icon height minus message height, so the bottom-aligned icon starts
				// just below the button row.
				messageY += facebookIcon.getHeight() - messageField.getHeight();
			}
		}

		// The width is set first so that the preferred size read next is taken with the panel at
		// messageWidth.
		messageField.setSize(messageWidth, 1);
		messageField.setSize(messageField.getPreferredSize());
		messageField.setPosition(messageX, messageY);
		int messageBottom = messageY + (messageField.getHeight() + ServiceLocator.getSpacing() * 2);
		int iconX = 0;
		// The icon is positioned even when it is not in the panel.
		int iconY = messageField.getPosition().y + messageField.getHeight() - facebookIcon.getHeight();
		facebookIcon.setPosition(iconX, iconY);

		window.setSize(window.getPreferredSize());
		panel.setSize(window.getClientSize());
		// A 660 by 300 window lands at ((1024-660)/2, (768-300)/2) = (182, 234).
		window.setPosition((1024 - window.getSize().width) / 2, (768 - window.getSize().height) / 2);
	}

	public boolean isOpen()
	{
		return window.isVisible();
	}

	/**
	 * keepLayout is passed straight to TextPanel.setText; a relayout follows either way.
	 */
	public void setMessage(String message, boolean keepLayout)
	{
		messageField.setText(message, keepLayout);
		layoutComponents();
	}

	public void setMessage(String message)
	{
		messageField.setText(message);
		layoutComponents();
	}

	public void setButtonMode(DialogButtonStyle mode)
	{
		// All three optional children are removed before any are re-added, so repeated calls never
		// add duplicates.
		buttonMode = mode;
		panel.removeChild(okButton);
		panel.removeChild(otherButton);
		panel.removeChild(facebookIcon);
		// OK_OTHER_BUTTON has no break and falls into OK_BUTTON, so it adds the other button, the
		// icon and the ok button and focuses ok. A null mode makes this switch throw
		// NullPointerException after the removals and before any relayout.
		switch (mode)
		{
		case OK_OTHER_BUTTON:
			panel.addChild(otherButton);
		case OK_BUTTON:
			panel.addChild(facebookIcon);
			panel.addChild(okButton);
			okButton.requestFocus();
			break;
		case NORMAL:
			panel.addChild(facebookIcon);
			break;
		}
		layoutComponents();
	}

	public TextInputField getOkButton()
	{
		return okButton;
	}

	public TextInputField getOtherButton()
	{
		return otherButton;
	}

	public UiWindow getWindow()
	{
		return window;
	}

}
