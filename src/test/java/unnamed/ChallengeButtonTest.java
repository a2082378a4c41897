package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The loading-screen tips (ParentWindow) offer a challenge the player can work on: here the first
 * training challenge, open to every level, not yet done and with no prerequisite.
 */
public class ChallengeButtonTest {

	@Test
	public void anOpenChallengeIsOffered() throws Exception {
		Game game = new Game(new ConfigurationBundle());
		// a fresh profile, as Game gives a level test
		Field cache = Game.class.getDeclaredField("dataCache");
		cache.setAccessible(true);
		cache.set(game, new DataCache(new HashMap(), game, null));
		ParentWindow tips = new ParentWindow(game);
		Challenge first = (Challenge) ((List) Registry.byType.get(MissionLevel.TRAINING)).get(0);

		assertTrue(new ChallengeButton(tips, "", first).isConnected());
	}
}
