/*
 * Builds and maintains the friends window: a toolbar with add-friend and host-chat buttons above a
 * scrolling list holding one UserChatPanel per friend from the FriendChatManager. refresh rebuilds
 * the list only while the window is visible, and showing a hidden window runs refresh and then
 * resize. resize sizes the list from the entry count, clamps the window height, and pins the
 * window to the bottom-right of a 1024 by 768 area. The chat, join, voice and remove actions are
 * passed to the manager.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The panel showing your friends
 */
public class FriendsPanel {

	private UiWindow panel;
	private ElementFactory content;
	private ElementFactory friendList;
	private ScrollPane scrollPane;
	private TextInputField addFriendButton;
	private TextInputField	hostChatButton;

	FriendChatManager manager;
	public static final Comparator entryComparator = new EntryComparator();
	public static final Comparator friendComparator = new FriendComparator();
	private static final Comparator sortKeyComparator = new SortKeyComparator();
	/**
	 * Keeps entries ordered by sortKeyComparator. The TreeSet drops any entry that compares equal
	 * to one already present.
	 */
	private SortedSet entries = new TreeSet(sortKeyComparator);
	private ElementFactory toolbar;

	public FriendsPanel ( FriendChatManager manager, UiWindow parent ) {
		this.manager = manager;
		panel = new UiWindow(parent, "Friends");

		panel.setUnfocusedStyle(panel.getFocusedStyle());
		panel.setCloseButtonVisible(true);
		panel.setVisible(false);

		content = panel.createChild(0, 0);
		content.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());

		toolbar = content.createGroup(0, 0);
		toolbar.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
		addFriendButton =
				toolbar.createElement("", 0, 0);
		addFriendButton.showTooltip("Add a new friend.", addFriendButton, UiEventType.MOUSE_OVER);

		TextPanel label =
				new TextPanel("Add friend", ServiceLocator.getDefaultFont(), ServiceLocator.getTextColor());
		addFriendButton.addChild(label);
		addFriendButton.setSize(addFriendButton.getPreferredSize());
		addFriendButton.setSize(addFriendButton.getPreferredSize());
		addFriendButton.setListener(new ShowEditorListener(this));

		hostChatButton =
				toolbar.createElement("", addFriendButton.getWidth(), 0);
		label =
				new TextPanel("Host chat", ServiceLocator.getDefaultFont(), ServiceLocator.getTextColor());
		hostChatButton.addChild(label);
		hostChatButton.setSize(hostChatButton.getPreferredSize());
		hostChatButton.setListener(new HostChatButtonListener(this));

		friendList = new ElementFactory();
		scrollPane = new ScrollPane(friendList, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);
		scrollPane.getVerticalScrollBar().setDividerLocation(100.0f);
		scrollPane.setAnchorBottom(true);
		content.addChild(scrollPane);

		resize(320, 768);
	}


	public void setVisible( boolean show ) {
		if (show == panel.isVisible())
			return;

		panel.setVisible(show);
		if (show) {
			refresh();

			resize(320, 768);
		}
	}


	public void refresh() {
		if (!panel.isVisible())
			return;

		// The host-chat button's enabled state and tooltip change only when chat availability
		// differs from the button's current state.
		boolean chatBoxEnabled = manager.connection.getUdpManager().isChatEnabled();
		if (chatBoxEnabled != hostChatButton.isEnabled()) {
			hostChatButton.setEnabled(chatBoxEnabled);
			if (!chatBoxEnabled) {
				hostChatButton.showTooltip("You have chat disabled.", hostChatButton, UiEventType.MOUSE_OVER);
			} else {
				hostChatButton.showTooltip("Host a chat room.", hostChatButton, UiEventType.MOUSE_OVER);
			}
		}

		// The list is deactivated while its children are replaced and reactivated at the end.
		entries.clear();
		friendList.setSubtreeActive(false);
		friendList.removeAll();

		for (EditableState entry : (List<EditableState>) manager.getFriends()) {
			UserChatPanel t = new UserChatPanel(this, entry);
			entries.add(t);
			friendList.addChild(t.getContainer());
		}

		int y = 0;
		int height = 0;
		int i = 0;
		// Stacks entries from the bottom. The first in sort order gets y = (n-1)*h, using its own
		// height, and each later one sits one entry-height lower. Example: three entries of height
		// 20 get y 40, 20 and 0.
		for (UserChatPanel t : (SortedSet<UserChatPanel>)entries) {
			if (i == 0) {
				height = entries.size() * t.getContainer().getHeight() - t.getContainer().getHeight();
			}

			t.getContainer().setPosition(0, height);
			height -= t.getContainer().getHeight();
			
			t.setWidth(friendList.getContentSize().width);
			i++;
		}

		friendList.setSubtreeActive(true);
	}


	private void relayoutEntries() {
		friendList.setSubtreeActive(false);
		friendList.setPreferredSize((Dimension)null);
		friendList.setSize(friendList.getContentSize().width, friendList.getPreferredSize().height);

		int i = 0;
		for (UserChatPanel t : (SortedSet<UserChatPanel>)entries) {
			t.setWidth(friendList.getContentSize().width);
			i++;
		}

		friendList.setSubtreeActive(true);
	}


	public void requestFocus() {
		panel.requestFocus();
	}


	public void openChatWindow( EditableState entry ) {
		manager.openChatWindow(entry);
	}


	public void joinGameOf( EditableState entry ) {
		manager.joinGameOf(entry);
	}


	public void startVoiceChatWith( EditableState entry ) {
		// Voice chat uses the friend's layer address and chat routing header, plus the friend's
		// name.
		manager.startVoiceChatWith(entry.getLayer().getAddress(),
				entry.getLayer().getChatRoutingHeader(), entry.getName());
	}


	public void removeFriend( PlayerInfo info ) {
		manager.removeFriend(info);
	}


	public void resize( int width, int height ) {
		// Makes the list one row taller than the entry count, using the first entry's height. With
		// no entries, the list keeps its previous size.
		if (entries.size() > 0) {
			UserChatPanel t = (UserChatPanel)entries.first();
			friendList.setSize(content.getWidth(), (entries.size() + 1)
					* t.getContainer().getSize().height);
			friendList.setPreferredSize(friendList.getSize());
		}

		// The window takes its preferred height, capped at the given height and raised to at least
		// three toolbar heights.
		if (panel.getPreferredSize().height > height) {
			panel.setSize(width, height);
		} else if (panel.getPreferredSize().height < toolbar.getPreferredSize().height * 3) {
			panel.setSize(width, toolbar.getPreferredSize().height * 3);
		} else {
			panel.setSize(width, panel.getPreferredSize().height);
		}
		
		content.setSize(panel.getClientSize());

		toolbar.setSize(panel.getClientSize().width, toolbar.getPreferredSize().height);
		// The scroll pane fills the client area below the toolbar.
		scrollPane.setSize(panel.getClientSize().width, panel.getClientSize().height - toolbar.getHeight());
		scrollPane.setPosition(0, toolbar.getHeight());

		relayoutEntries();
		// Anchors the window's bottom-right corner at (1024, 768).
		panel.setPosition(1024 - panel.getWidth(), 768 - panel.getHeight());
	}
}
