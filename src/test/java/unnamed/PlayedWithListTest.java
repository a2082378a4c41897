package unnamed;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.UUID;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.lwjgl.opengl.Display;

/**
 * The Add Friend dialog draws its played-with rows (Widget.render draws only shown widgets). Needs a
 * display with GL; skipped headless.
 */
public class PlayedWithListTest {
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	/**
	 * Depth-first search; returns the first FriendEntryRow found, or null.
	 */
	private static FriendEntryRow row(Widget w) {
		if (w instanceof FriendEntryRow) {
			return (FriendEntryRow) w;
		}
		for (Widget c : (List<Widget>) w.getChildren()) {
			if (row(c) != null) {
				return row(c);
			}
		}
		return null;
	}

	@Test
	public void aCoPlayersRowIsShown() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game game = ClientDisplay.open();
		try {
			FriendChatManager friends = new FriendChatManager(new ServerList(game), null);
			ServerRecord record = new ServerRecord(); // as onPlayerEvent records a co-player
			record.setUuid(UUID.randomUUID());
			record.setName("frthree");
			record.setTimestamp(System.currentTimeMillis());
			friends.playedWithEntries.put(record.getUuid(), record);
			AddFriendDialog dialog = new AddFriendDialog(friends, null);
			dialog.setShown(true); // Friends > Add Friend
			// Checked for being shown and not just present, since render draws only shown widgets.
			assertTrue(row(dialog.dialog).isShowing());
		} finally {
			// In finally, so a failing assertion does not leave the display open for the next
			// test.
			Display.destroy();
		}
	}
}
