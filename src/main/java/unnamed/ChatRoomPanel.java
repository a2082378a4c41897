/*
 * Drives a chat room window. The constructor builds the widgets, sizes them and wires the send and
 * close listeners; joinFriendRoom or hostRoom then opens a VoiceChatConnection registered with a
 * message dispatcher. The on... methods handle connection events by appending colored lines to the
 * message area, rebuilding the user list and queueing notifications. update is meant to run each
 * frame to tick the connection and sync the speaking state of the user toggles. leaveChatRoom
 * hides the window and unregisters both handlers.
 */
package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/** Controller for the chat room panel */
public class ChatRoomPanel implements ViewportListener, EventCallback, KeyboardListener {

	static final Logger logger = Logger.getLogger(ChatRoomPanel.class);

	private static final RgbaColor textColor = RgbaColor.LIGHT_GRAY;

	UiWindow mainPanel;
	private ElementFactory bodyLayout;
	private ScrollPane messageScroll;
	TextPanel messageArea;
	private ElementFactory inputRow;
	TextField userListPanel;
	private ElementFactory userList;
	private ScrollPane userScroll;
	/**
	 * Maps each player's vapor id to the TogglePanel shown for them, so updateSpeakerStates can
	 * reach the toggles without walking the list widget; a rebuilt toggle replaces the entry under
	 * the same id.
	 */
	private Map userWidgets = new HashMap<>();
	private TextInputField sendButton;
	FriendChatManager controller;
	private NotificationStack notifications;
	VoiceChatConnection chatRoom;
	VoiceServerHandler voiceRoom;
	private AudioCaptureDevice audioDevice;

	// Track the colors used by players
	private ColorAssigner colorAssigner = new ColorAssigner();

	/** Shared game control settings */
	private ChatRoomControls controls;

	public ChatRoomPanel(FriendChatManager controller, NotificationStack notifications, UiWindow parent, ChatRoomControls controls, AudioCaptureDevice audioDevice) {
		this.controller = controller;
		this.notifications = notifications;
		this.audioDevice = audioDevice;
		this.controls = controls;

		// buildWindow must run first, because layoutComponents reads the send button and scroll
		// panes it creates and registerListeners attaches to them.
		buildWindow(parent);
		layoutComponents();
		registerListeners();
	}

	public void joinFriendRoom(MessageDispatcher dispatcher, PlayerProfile credentials, HostAddress address, String friendName, byte secretKey, boolean asGuest2) {
		// The friend's name plus "s' " becomes the title prefix; for a friend named Sam the title
		// reads "Sams' Chat Room".
		connectToRoom(dispatcher, credentials, address, new StringBuilder(String.valueOf(friendName)).append("s' ").toString(), secretKey, asGuest2);
	}

	/** Hosts a chat room on the given port */
	public void hostRoom(MessageDispatcher dispatcher, VaporConnection connection, PlayerProfile credentials, int port, boolean asGuest) {
		// Hosting creates a server handler and registers it under a freshly allocated routing
		// header, then joins it as a client over the local address. The handler's dispatch id is
		// passed as the secret key.
		voiceRoom = new VoiceServerHandler(connection.getValidator());
		dispatcher.registerHandler(dispatcher.allocateRoutingHeader(), voiceRoom);
		connectToRoom(dispatcher, credentials, new HostAddress(HostAddress.LOCAL_ADDRESS, port), "Your ", voiceRoom.getDispatchId(), asGuest);
	}

	private void connectToRoom(MessageDispatcher dispatcher, PlayerProfile credentials, HostAddress address, String leaderName, byte secretKey, boolean asGuest2) {
		mainPanel.setTitle(new StringBuilder(String.valueOf(leaderName)).append("Chat Room").toString());
		appendMessage("Voice chat is not yet supported.");
		appendMessage(new StringBuilder("Connecting to chat room at ").append(address).toString());

		chatRoom = new VoiceChatConnection(credentials, this, asGuest2);
		// The client connection gets its own routing header before connect is called.
		dispatcher.registerHandler(dispatcher.allocateRoutingHeader(), chatRoom);
		chatRoom.connect(secretKey, address, audioDevice);
	}

	/** Register a generic message */
	private void appendMessage(String message) {
		// All content is in light gray
		messageArea.append2(MarkupParser.colorTag(textColor), false);
		// Each line is a color tag, the text, then a newline, so every generic message shows in
		// textColor whatever color the previous line ended in.
		messageArea.append3(message);
		messageArea.append2("\n", false);
	}

	private void registerListeners() {
		sendButton.setListener(new SendButtonListener(this));
		mainPanel.setListener(new ChatRoomCloseListener(this));
	}

	/**
	 * Sets up the window controls
	 */
	private void buildWindow(UiWindow parent) {
		mainPanel = new UiWindow(parent, "Chat room");
		mainPanel.setCloseButtonVisible(true);
		bodyLayout = mainPanel.createChild(0, 0);
		bodyLayout.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());

		messageArea = new TextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultTextColor());
		// The message area is scroll-locked inside a pane with no horizontal bar and an
		// always-shown vertical bar.
		messageArea.setScrollLocked(true);
		messageScroll = new ScrollPane(messageArea, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS);
		bodyLayout.addChild(messageScroll);

		userListPanel = new TextField("", ServiceLocator.getDefaultFont());
		inputRow = new CompositeVisibleNode(userListPanel);
		inputRow.setStyle(ServiceLocator.getInputBackground(), ServiceLocator.getInputBorder());
		bodyLayout.addChild(inputRow);

		userList = new ElementFactory();
		userScroll = new ScrollPane(userList, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS);
		// The user list pane is anchored to its bottom edge.
		userScroll.setAnchorBottom(true);
		bodyLayout.addChild(userScroll);

		sendButton = bodyLayout.createElement("Send", 0, 0);
		sendButton.setKeyInputEnabled(true);

		messageScroll.getVerticalScrollBar().setDividerLocation(0f);

		messageArea.append2(MarkupParser.colorTag(RgbaColor.GREEN) + "Never tell your Password to anyone.\n", false);

		// The instruction line switches to black only for the voice key name, then back to light
		// gray.
		messageArea.append2(MarkupParser.colorTag(textColor), false);
		messageArea.append3("Press and hold ");
		messageArea.append2(MarkupParser.colorTag(RgbaColor.BLACK), false);
		messageArea.append3(controls.getVoiceBinding().getName());
		messageArea.append2(MarkupParser.colorTag(textColor), false);
		messageArea.append3(" to send voice chat.");
		messageArea.append2("\n", false);
	}

	/**
	 * Sizes and positions the connection elements loosely based on the row size
	 */
	public void layoutComponents() {

		// All sizes derive from the send button width; a button 40 wide gives row 80, so the
		// message pane is 400 by 240 and the user pane 80 by 240.
		int row = sendButton.getWidth() * 2;

		messageScroll.setSize(row * 5, 3 * row);
		messageArea.setSize(messageScroll.getExtent().width, messageArea.getPreferredSize().height);
		messageArea.setSize(messageArea.getPreferredSize());

		userScroll.setSize(row, 3 * row);

		// The input row height is the taller of the text field and the send button.
		int inputHeight;
		if (userListPanel.getPreferredSize().height > sendButton.getPreferredSize().height) {
			inputHeight = userListPanel.getPreferredSize().height;
		} else {
			inputHeight = sendButton.getPreferredSize().height;
		}

		userListPanel.setSize(messageScroll.getWidth(), userListPanel.getPreferredSize().height);
		inputRow.setSize(messageScroll.getWidth(), inputRow.getPreferredSize().height);
		sendButton.setSize(sendButton.getPreferredSize().width, inputHeight);
		inputRow.setPosition(ServiceLocator.getSpacing(), ServiceLocator.getSpacing());
		// The send button sits one spacing gap to the right of the input row, and both scroll
		// panes start directly below it.
		sendButton.setPosition(inputRow.getPosition().x + inputRow.getWidth() + ServiceLocator.getSpacing(), inputRow.getPosition().y);

		messageScroll.setPosition(inputRow.getPosition().x, sendButton.getPosition().y + sendButton.getHeight());
		userScroll.setPosition(sendButton.getPosition().x, sendButton.getPosition().y + sendButton.getHeight());

		// The width counts three spacing gaps beside the two panes; the height counts one gap plus
		// the send button row.
		int preferredWidth = messageScroll.getWidth() + userScroll.getWidth() + ServiceLocator.getSpacing() * 3;
		int preferredHeight = messageScroll.getHeight() + sendButton.getHeight() + ServiceLocator.getSpacing();

		Dimension decorationSize = mainPanel.getDecorationSize();
		mainPanel.setSize(preferredWidth + decorationSize.width, preferredHeight + decorationSize.height);

		bodyLayout.setSize(mainPanel.getClientSize());

		// Centers the window on a 1024 by 768 area, so a 600-wide window lands at x 212. The
		// window is left hidden until show or setMuted(true).
		mainPanel.setPosition((1024 - mainPanel.getWidth()) / 2, (768 - mainPanel.getHeight()) / 2);
		mainPanel.setVisible(false);
	}

	/**
	 * Rebuilds the user list of the chat room.
	 */
	public void refreshUserList() {
		// With no connection the list is left as it is, which is the case after leaveChatRoom.
		if (chatRoom == null) return;

		int y;
		// y starts at the larger of the list's current and preferred heights and counts down as
		// toggles are placed.
		if (userList.getHeight() > userList.getPreferredSize().height) {
			y = userList.getHeight();
		} else {
			y = userList.getPreferredSize().height;
		}

		userList.removeAll();

		for (int index = 0; index < chatRoom.getPlayers().size(); index++) {
			PlayerInfo profile = (PlayerInfo)chatRoom.getPlayers().get(index);

			// Create a little toggle showing that the user is in the group.
			TogglePanel toggle = new TogglePanel(profile, colorOf(profile));

			// For the first toggle, y is raised to fit all players, then moved down one toggle
			// height. With 3 players, toggles 20 high and a height of 40, y becomes 60 then 40,
			// and the toggles are placed at 40, 20 and 0.
			if (index == 0) {
				if (chatRoom.getPlayers().size() * toggle.getHeight() > y) {
					y = chatRoom.getPlayers().size() * toggle.getHeight();
				}
				y -= toggle.getHeight();
			}

			toggle.setPosition(0, y);
			y -= toggle.getHeight();

			userList.addChild(toggle);
			userWidgets.put(profile.getVaporId(), toggle);
		}
		// The list is resized to its preferred size once every toggle has been added.
		userList.setSize(userList.getPreferredSize());
	}

	/**
	 * Marks each TogglePanel active if its user is in the chat room's ready set.
	 */
	public void updateSpeakerStates() {
		if (chatRoom == null) return;
		Set speakingNow = chatRoom.getReadyPlayerIds();
		// Every tracked toggle is set on each call: active only if its player's id is in
		// getReadyPlayerIds.
		for (Iterator i = userWidgets.values().iterator(); i.hasNext();) {
			TogglePanel toggle = (TogglePanel)i.next();
			if (speakingNow.contains(toggle.getPlayer().getVaporId())) {
				toggle.setActive(true);
			} else {
				toggle.setActive(false);
			}
		}
	}

	RgbaColor colorOf(PlayerInfo profile) {
		return colorAssigner.colorFor(profile.getVaporId());
	}

	/** Shut down chat room resources */
	public void leaveChatRoom() {
		// setMuted(false) hides the window. Both fields are nulled even when already null, so
		// later calls see no room.
		setMuted(false);
		if (chatRoom != null) {
			chatRoom.unregister();
		}
		chatRoom = null;
		if (voiceRoom != null) {
			voiceRoom.unregister();
		}
		voiceRoom = null;
	}

	public boolean isMuted() {
		// Returns false while the window is hidden. Otherwise it returns whether the window
		// accepted focus, and on success moves focus to the text field.
		if (!mainPanel.isVisible()) return false;
		boolean hasFocus = mainPanel.requestFocus();
		if (hasFocus) {
			userListPanel.requestFocus();
		}
		return hasFocus;
	}

	/**
	 * Shows the chat room window, with the focus on it.
	 */
	public void show() {
		mainPanel.setVisible(true);
		mainPanel.requestFocus();
	}

	public void setMuted(boolean muted) {
		// Only the window's visibility changes here.
		mainPanel.setVisible(muted);
	}

	/** Sent when the user has been disconnected */
	public void onConnectionClosed() {
		appendMessage("You have been disconnected from the chat room.");
		// refreshUserList returns at once if chatRoom has already been set to null.
		refreshUserList();

		// Notify the user that the connection is dead
		StyledText message = new StyledText(new StringBuilder("You were disconnected from chat room \"").append(mainPanel.getTitle()).append("\"").toString(), true);
		notifications.enqueue(message);
	}

	/** Result of connecting to the chat room */
	public void onConnectResult(FloatTag loginResult) {
		// A failed login appends its message text; the user list is rebuilt only on success.
		if (loginResult.isSuccessful()) {
			appendMessage("Connected to chat room.");
			refreshUserList();
		} else {
			appendMessage(new StringBuilder("Unable to connect to chat room ").append(loginResult.getMessage()).toString());
		}
	}

	public void onRejected(Defaults result) {
		appendMessage("Logged out of chat room.");
	}

	public void onPlayerJoined(PlayerInfo profile) {
		appendMessage(new StringBuilder(String.valueOf(profile.getNickName())).append(" connected.").toString());
		refreshUserList();

		RgbaColor color = colorOf(profile);
		ChatActivity status = ChatActivity.CONNECTED;
		// Join and leave notifications carry no listener, unlike chat notifications, which get a
		// ChatNotifierListener.
		ChatNotifierListener context = null;

		// Connection status notification
		notifications.enqueue(new ChatMessageLine(profile, color, status, mainPanel.getTitle(), false, context));
	}

	public void onPlayerLeft(PlayerInfo profile) {
		appendMessage(new StringBuilder(String.valueOf(profile.getNickName())).append(" disconnected.").toString());
		refreshUserList();

		RgbaColor color = colorOf(profile);
		ChatActivity status = ChatActivity.DISCONNECTED;
		ChatNotifierListener context = null;

		// Connection status notification
		notifications.enqueue(new ChatMessageLine(profile, color, status, mainPanel.getTitle(), false, context));
	}

	public VoiceServerHandler getVoiceRoom() {
		return voiceRoom;
	}

	/** Updates the chat room */
	public void update(float tpf) {
		if (chatRoom != null) {
			// The speaker states are synced even with no connection, in which case
			// updateSpeakerStates returns at once.
			chatRoom.tick(tpf);
		}

		// Sync the user widgets
		updateSpeakerStates();
	}

	public void onMessage(MessageData chatMessage) {
		// The sender is looked up by the message's uuid in getPlayersById.
		PlayerInfo profile = (PlayerInfo)chatRoom.getPlayersById().get(chatMessage.getUuid());

		RgbaColor color = colorOf(profile);
		StringResolver resolver = ServiceLocator.getSettings();

		// The nickname is drawn in the sender's color, followed by a color tag built from the
		// area's font metrics, then " : " and the message text, both passed through the settings
		// resolver.
		messageArea.append2(new StringBuilder(String.valueOf(MarkupParser.colorTag(color))).append(resolver.resolve(profile.getNickName())).append(MarkupParser.colorTag(messageArea.getFontMetrics())).toString(), false);
		messageArea.append2(new StringBuilder(String.valueOf(resolver.resolve(new StringBuilder(" : ").append(chatMessage.getName()).toString()))).append("\n").toString(), false);

		// A notification is queued only while the chat window lacks focus.
		if (!mainPanel.isFocused()) {
			String message = resolver.resolve(chatMessage.getName());

			// Create notification text window
			logger.info("Creating chat notification window");
			ChatNotifierListener listener = new ChatNotifierListener(this);
			notifications.enqueue(new ChatMessageLine(profile, color, ChatActivity.CHATTED, message, false, listener));
		}
	}

	public void onKey(KeyboardEvent event) {

		if (event.matches(controls.getVoiceBinding())) {

			// Pressing the voice key pauses the channel only when it isn't ready; any other
			// matching event resumes it only when it is ready.
			if (event.isPressed() && chatRoom != null) {
				if (!chatRoom.isReady()) {
					chatRoom.pauseChannel();
				}
			} else {
				if (chatRoom != null && chatRoom.isReady()) {
					chatRoom.resumeChannel();
				}
			}
		}
	}

	public void onEvent(PointerEvent event) {

		// Unlike onKey, this pauses or resumes on every matching event without checking
		// isReady.
		if (event.matches(controls.getVoiceBinding())) {

			if (event.isPressed() && chatRoom != null) {

				chatRoom.pauseChannel();

			} else {
				if (chatRoom != null) {
					chatRoom.resumeChannel();
				}
			}
		}
	}

	public VoiceChatConnection getChatRoom() {
		return chatRoom;
	}
}
