package unnamed;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/** The client's account requests, as the login and account screens make them, against the stand-in. */
public class AccountClientTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static MessageDispatcher net;
	static VaporConnection vc;
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	/** Starts the account server stand-in on a free port, its key store in the folder. */
	static void startStandIn(File dir) throws Exception {
		// Port 0 lets the system pick a free port; the probe is closed so the server can bind it.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		// These are set before AccountServer.main runs in the thread below.
		System.setProperty("vapor.host", "127.0.0.1");
		System.setProperty("vapor.port", "" + port);
		System.setProperty("vapor.keystore", new File(dir, "vapor.keystore").getPath());
		Thread server = new Thread() {
			public void run() {
				try {
					AccountServer.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// A daemon thread, so the server does not keep the JVM alive after the tests.
		server.setDaemon(true);
		server.start();
		// Polls every 50 ms until the port accepts. After 102 failed tries (about 5 seconds) the
		// last error is rethrown.
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception e) {
				if (i > 100) throw e;
				Thread.sleep(50);
			}
		}
	}

	@BeforeClass
	public static void connect() throws Exception {
		startStandIn(tmp.getRoot());
		net = new MessageDispatcher(null, 0, true, true, null, null, null); // as Game.openServer
		vc = new VaporConnection(net);
	}

	@AfterClass
	public static void close() {
		// The session disconnects before its dispatcher closes.
		vc.disconnect();
		net.close();
	}

	/**
	 * Keeps the last answer from any callback. Progress messages are ignored, so they do not end
	 * await early.
	 */
	static class Got implements LoginListener, CreateAccountResultHandler, NotificationListener {
		Object result;
		public void handleEvent(PlayerState s) { result = s; }
		public void handle(LoginResult r) { result = r; }
		public void onNotify(Notification n) { result = n; }
		public void handle(NamedText t) { result = t; }
		public void handle(String progress) { }
	}

	/** The game loop: incoming packets, update, outgoing packets, until the answer comes. */
	private static Object await(Got got) throws Exception {
		// A null result after 4000 ms fails the test with "no answer".
		for (long end = System.currentTimeMillis() + 4000; got.result == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			net.flushIncoming();
			vc.update(0.01f);
			net.flushOutgoing();
		}
		assertNotNull("no answer", got.result);
		return got.result;
	}

	private static PlayerState create(String name, String password) throws Exception {
		UserRecord account = new UserRecord(); // as AccountFormListener
		account.setUsername(name);
		account.setNickname("Pilot");
		account.setPassword(password);
		Got got = new Got();
		vc.connectAsync(account, got);
		assertTrue(((LoginResult) await(got)).isSuccessful());
		// Once creation succeeds, logs in with the same credentials and returns that state.
		return login(name, password);
	}

	private static PlayerState login(String name, String password) throws Exception {
		Credentials credentials = new Credentials(); // as LoginButtonListener, GuestLoginScreen
		credentials.setUsername(name);
		credentials.setPasswordClearText(password);
		Got got = new Got();
		vc.connectWithHandler(credentials, got);
		return (PlayerState) await(got);
	}

	@Test
	public void newAccountLogsInAndWrongPasswordIsRefused() throws Exception {
		assertTrue(create("pilot@example.com", "secret").isReady());
		assertEquals("pilot@example.com", vc.getUser().getUsername());
		// A refused login returns a state that is not ready and leaves no ready session.
		assertFalse(login("pilot@example.com", "wrong").isReady());
		assertFalse(vc.isSessionReady());
	}

	@Test
	public void gameKeyIsRefused() throws Exception {
		assertTrue(create("keyholder@example.com", "secret").isReady());
		SessionInfo info = new SessionInfo(); // as ButtonPanelHost
		info.setGameId(1);
		// A random key is unknown to the server, so it must be reported invalid.
		info.setGameKey(UUID.randomUUID());
		info.setUserInfo(vc.getSession().getState());
		info.setEnabled(true);
		Got got = new Got();
		vc.submit(info, got);
		Notification answer = (Notification) await(got);
		assertFalse(answer.isValid());
		assertTrue(answer.isKeyInvalid());
	}

	/**
	 * Options > Gameplay > Port while logged in, then "Disconnect and Change Port Now": the session
	 * logs off, the client's dispatcher rebinds to the new port, and the same account logs in again
	 * from it. The login screen needs a display with GL; skipped headless.
	 */
	@Test
	public void portChangedNowLogsInAgainFromTheNewPort() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game game = ClientDisplay.open();
		try {
			// The client as Game.update leaves it: its dispatcher, session, server state and screens.
			Field state = Game.class.getDeclaredField("serverSession");
			state.setAccessible(true);
			state.set(game, new ServerSession(game));
			Field screens = Game.class.getDeclaredField("uiManager");
			screens.setAccessible(true);
			screens.set(game, new ServerList(game));
			game.client = net;
			game.session = vc;
			game.getUiManager().startNetwork(false); // after the update check
			assertTrue(create("mover@example.com", "secret").isReady());

			// A second free port for the client to move to.
			ServerSocket probe = new ServerSocket(0);
			int port = probe.getLocalPort();
			probe.close();
			game.getOptions().getPortSetting().setPort(port); // the options screen's OK
			String[] labels = { "Disonnect and Change Port Now", "Change Port Later" }; // as PortChangeListener
			CommandListener choice = new CommandListener(new PortChangeListener(game), labels);
			// labels[0] selects the disconnect-now choice.
			choice.applyValue(new DialogWindow(null, "", "", DialogType.YES_NO_CANCEL, choice, labels,
					new Character[] { 'D', 'L' }, null), null, labels[0]);
			assertEquals(port, game.getClient().getPort());
			assertTrue(login("mover@example.com", "secret").isReady());
			assertEquals(port, vc.getUser().getAddress().getPort()); // the account server's view of it
		} finally {
			// Runs even on failure, so a later test can create its own display.
			Display.destroy();
		}
	}
}
