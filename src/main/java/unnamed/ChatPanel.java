package unnamed;

import java.awt.Dimension;

/**
 * The main menu's chat side panel: an input row with a Send button above the conversation. Each
 * line sent goes to submitHandler, which is the panel itself unless another is set: it adds the
 * line to the conversation.
 */
public class ChatPanel extends UiWindow {
	private ElementFactory body;
	private TextPanel messageArea;
	private ScrollPane messageScroll;
	TextField inputField;
	private TextInputField sendButton;
	/**
	 * Defaults to this panel. submit is given the panel to write to, so a replacement handler can
	 * still append here.
	 */
	ChatPanel submitHandler = this;

	public ChatPanel(ProjectResources resources) {
		super(null, "Chat");
		body = createChild(0, 0);
		body.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());

		messageArea = new TextPanel("", resources.loadData(FontType.ARIAL_11), ServiceLocator.getDefaultTextColor());
		// Scroll lock keeps the view on the newest line.
		messageArea.setScrollLocked(true);
		messageScroll = new ScrollPane(messageArea, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS);
		body.addChild(messageScroll);

		inputField = new TextField("", resources.loadData(FontType.ARIAL_11));
		body.addChild(inputField);
		sendButton = body.createElement("Send", 0, 0);
		sendButton.setKeyInputEnabled(true);
		sendButton.setListener(new ChatPanelSendListener(this));

		// The input row sits at the top, the conversation below it.
		int width = 300;
		int spacing = ServiceLocator.getSpacing();
		// The button's width must be known first: the field takes what is left of the 300-pixel
		// row after the button and one gap.
		inputField.setSize(width - sendButton.getWidth() - spacing, inputField.getPreferredSize().height);
		inputField.setPosition(spacing, spacing);
		sendButton.setPosition(inputField.getPosition().x + inputField.getWidth() + spacing, spacing);
		messageScroll.setSize(width, 600);
		messageScroll.setPosition(spacing, sendButton.getPosition().y + sendButton.getHeight() + spacing);
		messageArea.setSize(messageScroll.getExtent().width, messageArea.getPreferredSize().height);

		Dimension decoration = getDecorationSize();
		// The width adds a gap on each side plus the frame; the height ends at the bottom of the
		// 600-pixel scroll pane, plus the frame.
		setSize(width + 2 * spacing + decoration.width, messageScroll.getPosition().y + messageScroll.getHeight() + decoration.height);
		body.setSize(getClientSize());
	}

	/**
	 * Adds a line to the conversation.
	 */
	public void submit(ChatPanel panel, String text) {
		panel.messageArea.append3(text);
		panel.messageArea.append2("\n", false);
		// Resizing to the preferred size grows the area with each new line, so the scroll pane can
		// reach it.
		panel.messageArea.setSize(panel.messageArea.getPreferredSize());
	}
}
