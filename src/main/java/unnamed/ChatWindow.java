package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * The window of a private chat with friends: the messages above, a field and a Send button below.
 * The text typed is handed to the friend chat manager, which sends it to the first player.
 */
public class ChatWindow implements ActionEventListener {
	private static final RgbaColor SYSTEM_COLOR = RgbaColor.LIGHT_GRAY;
	private static final RgbaColor OWN_COLOR = RgbaColor.GREEN;
	private static final RgbaColor FRIEND_COLOR = RgbaColor.ORANGE;

	private FriendChatManager manager;
	/** The EditableStates of the players in this chat, one per vapor id. */
	private List players;
	private UiWindow window;
	private ElementFactory content;
	private TextPanel messageArea;
	private ScrollPane messageScroll;
	TextField inputField;
	private ElementFactory inputRow;
	private TextInputField sendButton;
	private boolean online = true;
	/** A message arrived while the window did not have the focus. */
	private boolean unread;

	public ChatWindow(FriendChatManager manager, UiWindow parent, List players) {
		this.manager = manager;
		// The list is copied, so later adds and sets never change the caller's list.
		this.players = new ArrayList(players);

		window = new UiWindow(parent, "");
		window.setCloseButtonVisible(true);
		// Hidden until show or setVisible is called.
		window.setVisible(false);
		content = window.createChild(0, 0);
		content.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());

		messageArea = new TextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultTextColor());
		// Keeps the view on the newest line.
		messageArea.setScrollLocked(true);
		messageScroll = new ScrollPane(messageArea, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS);
		content.addChild(messageScroll);

		inputField = new TextField("", ServiceLocator.getDefaultFont());
		inputRow = new CompositeVisibleNode(inputField);
		inputRow.setStyle(ServiceLocator.getInputBackground(), ServiceLocator.getInputBorder());
		content.addChild(inputRow);

		sendButton = content.createElement("Send", 0, 0);
		sendButton.setKeyInputEnabled(true);
		sendButton.setListener(this);
		// This object handles both the button's and the window's events; handle tells them apart
		// by action type.
		window.setListener(this);

		layout();
		updateTitle();
	}

	/** The message area is 400 by 200; the field and the button sit below it. */
	private void layout() {
		int spacing = ServiceLocator.getSpacing();
		messageScroll.setSize(400, 200);
		messageArea.setSize(messageScroll.getExtent().width, messageArea.getPreferredSize().height);
		messageScroll.setPosition(spacing, spacing);
		sendButton.setSize(sendButton.getPreferredSize());
		// The button is sized first, because the field is 400 pixels wide less the button's width
		// and one gap.
		inputField.setSize(400 - sendButton.getWidth() - spacing, inputField.getPreferredSize().height);
		inputRow.setSize(inputRow.getPreferredSize());
		int y = messageScroll.getPosition().y + messageScroll.getHeight() + spacing;
		inputRow.setPosition(spacing, y);
		sendButton.setPosition(spacing + inputRow.getWidth() + spacing, y);
		// The content and window sizes are taken last, from children that are already placed.
		content.setSize(content.getPreferredSize());
		window.setSize(window.getPreferredSize());
	}

	/** The title names the players, and says when they are offline. */
	private void updateTitle() {
		StringBuilder title = new StringBuilder("Chat with ");
		for (int i = 0; i < players.size(); i++) {
			if (i > 0) {
				title.append(", ");
			}
			// Example: players named A and B give "Chat with A, B", or "Chat with A, B (offline)"
			// while offline.
			title.append(((EditableState) players.get(i)).getInfo().getNickName());
		}
		if (!online) {
			title.append(" (offline)");
		}
		window.setTitle(title.toString());
	}

	/**
	 * Players match by vapor id, not by object, so a newer state for the same player replaces the
	 * old one. Returns -1 when the player is absent.
	 */
	private int indexOf(EditableState status) {
		for (int i = 0; i < players.size(); i++) {
			EditableState player = (EditableState) players.get(i);
			if (player.getInfo().getVaporId().equals(status.getInfo().getVaporId())) {
				return i;
			}
		}
		return -1;
	}

	private void appendLine(RgbaColor nameColor, String name, String text) {
		messageArea.append2(MarkupParser.colorTag(nameColor), false);
		messageArea.append3(name);
		messageArea.append2(MarkupParser.colorTag(messageArea.getFontMetrics()), false);
		messageArea.append3(" : " + text);
		messageArea.append2("\n", false);
	}

	public List getPlayers() {
		return players;
	}

	/** Adds a player to the chat, or refreshes the one with the same id. */
	public void addPlayer(EditableState status) {
		int index = indexOf(status);
		if (index >= 0) {
			players.set(index, status);
		} else {
			players.add(status);
		}
		updateTitle();
	}

	/** Refreshes the state of a player already in the chat; others are ignored. */
	public void updatePlayer(EditableState status) {
		int index = indexOf(status);
		if (index >= 0) {
			players.set(index, status);
			updateTitle();
		}
	}

	/** Nothing can be sent while the players are offline. */
	public void setOnline(boolean online) {
		this.online = online;
		inputField.setEnabled(online);
		sendButton.setEnabled(online);
		updateTitle();
	}

	public void appendSystemMessage(String text) {
		messageArea.append2(MarkupParser.colorTag(SYSTEM_COLOR), false);
		messageArea.append3(text);
		messageArea.append2("\n", false);
	}

	/** A line the local player sent earlier, shown as the player's own. */
	public void addChatHistory(String text) {
		appendLine(OWN_COLOR, manager.getLocalPlayer().getNickName(), text);
	}

	public void addMessage(EditableState status, String text) {
		appendLine(FRIEND_COLOR, status.getInfo().getNickName(), text);
		// A message counts as unread while the window is hidden or unfocused. show, a send or a
		// focus event clears the flag.
		if (!window.isVisible() || !window.isFocused()) {
			unread = true;
		}
	}

	public boolean hasUnread() {
		return unread;
	}

	/** Brings the window forward with the focus in the field; its messages count as read. */
	public void show() {
		window.setVisible(true);
		inputField.requestFocus();
		unread = false;
	}

	/** Chosen by Tab from another chat window. */
	public void select() {
		show();
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}

	public IntPoint getPosition() {
		return window.getPosition();
	}

	public Dimension getSize() {
		return window.getSize();
	}

	public void setPosition(int x, int y) {
		window.setPosition(x, y);
	}

	public UiWindow getWindow() {
		return window;
	}

	/**
	 * Send sends the typed text and shows it as the player's own; closing the window hides it and
	 * makes the manager forget it.
	 */
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			String text = inputField.getText();
			// Empty or null text does nothing: nothing is sent and the field is not cleared.
			if (text == null || text.length() <= 0) {
				return;
			}
			// The text is read once, sent, and shown as the player's own line; only then is the
			// field cleared.
			manager.sendChatFromWindow(this, text);
			addChatHistory(text);
			inputField.setText("");
			inputField.requestFocus();
			unread = false;
		} else if (event.getAction() == UiEventType.WINDOW_CLOSED_BY_USER) {
			window.setVisible(false);
			manager.closeChatWindow(this);
		} else if (event.getAction() == UiEventType.FOCUSED) {
			unread = false;
		}
	}
}
