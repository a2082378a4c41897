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

	private ScrollPanel panel;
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
	 * The set is ordered by the sort-key comparator; entries that compare equal are dropped as
	 * duplicates.
	 */
	private SortedSet entries = new TreeSet(sortKeyComparator);
	private ElementFactory toolbar;

	public FriendsPanel ( FriendChatManager manager, ScrollPanel parent ) {
		this.manager = manager;
		panel = new ScrollPanel(parent, "Friends");

		panel.a(panel.t());
		panel.e(true);
		panel.d_(false);

		content = panel.d(0, 0);
		content.a(Fonts.k(), Fonts.m());

		toolbar = content.d(0, 0);
		toolbar.a(Fonts.k(), Fonts.m());
		addFriendButton =
				toolbar.a("", 0, 0);
		addFriendButton.a("Add a new friend.", addFriendButton, UiEventType.MOUSE_OVER);

		TextPanel label =
				new TextPanel("Add friend", Fonts.w(), Fonts.B());
		addFriendButton.a(label);
		addFriendButton.b(addFriendButton.H());
		addFriendButton.b(addFriendButton.H());
		addFriendButton.a(new AddFriendListener(this));

		hostChatButton =
				toolbar.a("", addFriendButton.E(), 0);
		label =
				new TextPanel("Host chat", Fonts.w(), Fonts.B());
		hostChatButton.a(label);
		hostChatButton.b(hostChatButton.H());
		hostChatButton.a(new HostChatListener(this));

		friendList = new ElementFactory();
		scrollPane = new ScrollPane(friendList, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);
		scrollPane.o().e(100.0f);
		scrollPane.c(true);
		content.a(scrollPane);

		// The panel starts at 320 by 768 before anything is shown.
		resize(320, 768);
	}


	public void setVisible( boolean show ) {
		// Repeated calls with the same visibility do nothing; showing also rebuilds and resizes.
		if (show == panel.J())
			return;

		panel.d_(show);
		if (show) {
			refresh();

			resize(320, 768);
		}
	}


	public void refresh() {
		// Nothing is rebuilt while the panel is hidden.
		if (!panel.J())
			return;

		boolean chatBoxEnabled = manager.c.u().a();
		if (chatBoxEnabled != hostChatButton.M()) {
			hostChatButton.f_(chatBoxEnabled);
			if (!chatBoxEnabled) {
				hostChatButton.a("You have chat disabled.", hostChatButton, UiEventType.MOUSE_OVER);
			} else {
				hostChatButton.a("Host a chat room.", hostChatButton, UiEventType.MOUSE_OVER);
			}
		}

		// The list is rebuilt from scratch with layout paused, then resumed at the end.
		entries.clear();
		friendList.g(false);
		friendList.p();

		for (FriendEntry entry : (List<FriendEntry>) manager.k()) {
			UserChatPanel t = new UserChatPanel(this, entry);
			entries.add(t);
			friendList.a(t.b());
		}

		int y = 0;
		int height = 0;
		int i = 0;
		for (UserChatPanel t : (SortedSet<UserChatPanel>)entries) {
			if (i == 0) {
				// Entries are stacked from the bottom, so the first sorted entry sits at the
				// highest y; with 4 rows of height 20 they go to 60, 40, 20 and 0.
				height = entries.size() * t.b().F() - t.b().F();
			}

			t.b().e(0, height);
			height -= t.b().F();
			
			t.a(friendList.V().width);
			i++;
		}

		friendList.g(true);
	}


	private void relayoutEntries() {
		friendList.g(false);
		// Clears a stored size before re-applying the width and height.
		friendList.a((Dimension)null);
		friendList.a(friendList.V().width, friendList.H().height);

		int i = 0;
		for (UserChatPanel t : (SortedSet<UserChatPanel>)entries) {
			t.a(friendList.V().width);
			i++;
		}

		friendList.g(true);
	}


	public void b() {
		panel.o_();
	}


	public void a( FriendEntry entry ) {
		manager.b(entry);
	}


	public void b( FriendEntry entry ) {
		manager.c(entry);
	}


	public void c( FriendEntry entry ) {
		manager.a(entry.g().h(),
				entry.g().e(), entry.b());
	}


	public void a( PlayerInfo info ) {
		manager.a(info);
	}


	public void resize( int width, int height ) {
		if (entries.size() > 0) {
			UserChatPanel t = (UserChatPanel)entries.first();
			// The list is sized for one more row than there are entries.
			friendList.a(content.E(), (entries.size() + 1)
					* t.b().G().height);
			friendList.a(friendList.G());
		}

		// Height is capped at the requested value and kept at least three toolbar heights.
		if (panel.H().height > height) {
			panel.a(width, height);
		} else if (panel.H().height < toolbar.H().height * 3) {
			panel.a(width, toolbar.H().height * 3);
		} else {
			panel.a(width, panel.H().height);
		}
		
		content.b(panel.g_());

		toolbar.a(panel.g_().width, toolbar.H().height);
		scrollPane.a(panel.g_().width, panel.g_().height - toolbar.F());
		scrollPane.e(0, toolbar.F());

		relayoutEntries();
		// Pins the panel to the lower-right corner of a 1024 by 768 area.
		panel.e(1024 - panel.E(), 768 - panel.F());
	}
}
