package unnamed;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * Two clients at the stand-in: a friend invite, its answer, and the address a friend's room is reached
 * at; an account logged off (Switch Users) leaves no friends behind; a click on the X of an online
 * friend's row opens Remove Friend, and OK hides it. The friends screen needs a display with GL; those
 * tests are skipped headless.
 */
public class FriendsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startStandIn() throws Exception {
		AccountClientTest.startStandIn(tmp.getRoot());
	}

	/**
	 * Index 0 and 1 are the two clients; a null dispatcher means that client hasn't logged in yet.
	 */
	MessageDispatcher[] nets = new MessageDispatcher[2];
	VaporConnection[] vcs = new VaporConnection[2];
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	private void step() throws Exception {
		// Stops at the first client not yet made, so a one-account test steps only client 0.
		for (int i = 0; i < 2 && nets[i] != null; i++) { // the game loop of each client
			nets[i].flushIncoming();
			vcs[i].update(0.01f);
			nets[i].flushOutgoing();
		}
		// With these 10 ms, a 100-step wait gives the other side at least a second, a 400-step one
		// four.
		Thread.sleep(10);
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; the probe is closed so the dispatcher can
		// bind it.
		ServerSocket probe = new ServerSocket(0);
		probe.close();
		return probe.getLocalPort();
	}

	private PlayerState account(int i, String name) throws Exception {
		nets[i] = new MessageDispatcher(null, freePort(), true, true, null, null, null); // as Game.openServer
		vcs[i] = new VaporConnection(nets[i]);
		UserRecord account = new UserRecord();
		account.setUsername(name);
		account.setNickname(name.substring(0, 5));
		account.setPassword("secret");
		vcs[i].connectSync(account);
		Credentials credentials = new Credentials();
		credentials.setUsername(name);
		credentials.setPasswordClearText("secret");
		AccountClientTest.Got got = new AccountClientTest.Got(); // as LoginButtonListener
		vcs[i].connectWithHandler(credentials, got);
		// Up to 400 steps; with no answer by then, result stays null and so does the return value.
		for (int n = 0; n < 400 && got.result == null; n++) {
			step();
		}
		return (PlayerState) got.result;
	}

	private FriendContainer entry(int i, PlayerState about) throws Exception {
		// step runs after each miss; after 100 misses the test fails.
		for (int n = 0; n < 100; n++, step()) {
			EditableState s = (EditableState) vcs[i].getFriendHandler().getPlayerMap().get(about.getState().getVaporId());
			if (s != null) {
				return s.getModel();
			}
		}
		fail("no friend info");
		return null;
	}

	@Test
	public void inviteAnsweredMakesFriendsReachableAtTheirGamePort() throws Exception {
		PlayerState alice = account(0, "alice@example.com");
		PlayerState bobby = account(1, "bobby@example.com");
		// a hosted room listens on the game's own port
		assertEquals(nets[0].getPort(), alice.getState().getAddress().getPort());
		// a room login carries the session the account server checks
		assertEquals(bobby.getState().getSessionId(), new RoutedMessage(bobby.getState()).getSessionId());

		InviteInfo invite = new InviteInfo(); // as the Add Friend dialog
		invite.setUsername("alice@example.com");
		vcs[1].getFriendHandler().sendFriendRequest(invite);
		FriendContainer got = entry(0, bobby);
		// A visible entry is an invite still waiting for an answer, not yet a friend.
		assertTrue("an invite to answer", got.isVisible());
		assertFalse(got.isFriend());

		invite = new InviteInfo(); // as FriendChatManager.applyValue's "Add Friend"
		invite.setUuid(bobby.getState().getVaporId());
		vcs[0].getFriendHandler().sendFriendRequest(invite);
		// entry itself waits for Alice's entry at Bobby's side; this loop waits for it to turn
		// active.
		for (int n = 0; n < 100 && !entry(1, alice).isActive(); n++) {
			step();
		}
		got = entry(1, alice);
		assertTrue(got.isFriend() && got.isActive());
		// Once answered, the entry no longer shows as an invite.
		assertFalse(got.isVisible());
		assertEquals(nets[0].getPort(), got.getFriendInfo().getAddress().getPort());
		for (int i = 0; i < 2; i++) {
			vcs[i].disconnect();
			nets[i].close();
		}
	}

	@Test
	public void theInvitesAnswerReachesTheFriendsScreen() throws Exception {
		account(0, "carol@example.com");
		// Final, so the anonymous listener below can add to it.
		final List answers = new ArrayList();
		vcs[0].getFriendHandler().setListener(new ChatHandler() { // as FriendChatManager
			public void onPlayerUpdate(EditableState status) {
			}

			public void receiveChat(EditableState status, String text) {
			}

			public void showInviteResult(InviteMessage result) {
				answers.add(result.getMessage());
			}
		});
		InviteInfo invite = new InviteInfo(); // as the Add Friend dialog
		invite.setUsername("Nobody");
		vcs[0].getFriendHandler().sendFriendRequest(invite);
		for (int n = 0; n < 100 && answers.isEmpty(); n++) {
			step();
		}
		assertEquals("[No such user.]", answers.toString());
		vcs[0].disconnect();
		nets[0].close();
	}

	/** Two accounts made friends as above: the second invites the first, who answers. */
	private void befriend(String first, String second) throws Exception {
		account(0, first);
		PlayerState invited = account(1, second);
		InviteInfo invite = new InviteInfo();
		invite.setUsername(first);
		vcs[1].getFriendHandler().sendFriendRequest(invite);
		// The invite must reach the first account before it can answer by the inviter's id.
		entry(0, invited);
		invite = new InviteInfo();
		invite.setUuid(invited.getState().getVaporId());
		vcs[0].getFriendHandler().sendFriendRequest(invite);
		// Done once the inviter's friend list holds the first account, or after 100 steps.
		for (int n = 0; n < 100 && vcs[1].getFriendHandler().getFriendList().isEmpty(); n++) {
			step();
		}
	}

	@Test
	public void switchingUsersLeavesNoFriendsOfTheAccountLoggedOff() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		befriend("dave1@example.com", "erin1@example.com");
		// Erin's friends screen, as her main menu makes it over run/'s images.
		Game game = ClientDisplay.open();
		try {
			// The friends screen reads its friends from this session, Erin's.
			game.session = vcs[1];
			FriendChatManager friends = new FriendChatManager(new ServerList(game), null);
			// Dave, her only friend.
			assertEquals(1, friends.getFriends().size());
			// Switch Users: the session logs off (Game.resetGame) and its main menu closes; the next
			// login's menu lists none of Erin's friends.
			vcs[1].shutdown();
			friends.dispose();
			assertEquals("[]", new FriendChatManager(new ServerList(game), null).getFriends().toString());
		} finally {
			Display.destroy();
		}
		for (int i = 0; i < 2; i++) {
			vcs[i].disconnect();
			nets[i].close();
		}
	}

	@Test
	public void aClickOnTheXOfAnOnlineFriendsRowOpensRemoveFriendAndOkHidesIt() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		befriend("fay11@example.com", "gus11@example.com");
		Game game = ClientDisplay.open();
		try {
			game.session = vcs[1];
			FriendChatManager friends = new FriendChatManager(new ServerList(game), null);
			friends.setActive(true); // Gus's Friends panel, his friend Fay online
			Object panel = field(friends, "friendsPanel");
			// The only entry is Fay's row.
			UserChatPanel row = (UserChatPanel) ((java.util.SortedSet) field(panel, "entries")).first();
			TextInputField x = (TextInputField) field(row, "indicator");
			// Brings the X's absolute position up to date before the click is aimed at its middle.
			x.updateAbsolutePosition();
			int atX = x.getAbsolutePosition().x + x.getWidth() / 2, atY = x.getAbsolutePosition().y + x.getHeight() / 2;
			// A press and then a release at the same point make the click.
			WindowManager.getInstance().onEvent(new DefaultMouseEvent(null, 0, true, atX, atY, 0, false));
			WindowManager.getInstance().onEvent(new DefaultMouseEvent(null, 0, false, atX, atY, 0, false));
			// The X's listener keeps the dialog it opened; null if the click missed.
			DialogWindow dialog = ((RemoveFriendListener) field(x, "listener")).dialog;
			assertNotNull("Remove Friend opened", dialog);
			UiWindow window = (UiWindow) field(dialog, "window");
			String shown = window.getTitle() + " " + window.isVisible();
			dialog.getButtons()[0].press(); // OK
			assertEquals("Remove Friend fay11 true false", shown + " " + window.isVisible());
		} finally {
			Display.destroy();
			// A fresh window manager for the next test, without this test's windows.
			WindowManager.clearInstance();
		}
		for (int i = 0; i < 2; i++) {
			vcs[i].disconnect();
			nets[i].close();
		}
	}

	private static Object field(Object of, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not at its superclasses.
		java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}
}
