package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * The scoreboard (Tab) as the client fills it: rows placed by setPlayers keep their places when
 * it runs again with its pooled rows, each in its team's column. Needs a display; skipped headless.
 */
public class ScoreboardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@Test
	public void rowsKeepTheirPlacesInTheirTeamsColumns() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Points the client's resources at an empty temporary folder before the display opens.
		Game.resourcesDir = tmp.newFolder("resources");
		Game game = ClientDisplay.open();
		try {
			GameScreen board = new GameScreen(game.getResources(), new Colors(new ServerList(game)));
			board.setTeams(Team.BLUE, Team.RED); // as Colors.layoutTeamScoreboard for two teams
			// The board's private map from each player to its row, read to get the row positions.
			Field byPlayer = GameScreen.class.getDeclaredField("rowByPlayer");
			byPlayer.setAccessible(true);
			List players = new ArrayList();
			for (int i = 0; i < 3; i++) {
				players.add(new PlayerSlot(i, new ViewState(new AliasedProfile(UUID.randomUUID(), "P" + i),
						Selection.EMPTY, i == 1 ? Team.RED : Team.BLUE, LevelTable.getMinimum())));
			}
			// The second pass checks that the pooled rows land where the first pass put them.
			for (int pass = 0; pass < 2; pass++) { // the second call places the pooled rows again
				board.setPlayers(players);
				String rows = "";
				for (int i = 0; i < 3; i++) {
					rows += ((TextLine) ((Map) byPlayer.get(board)).get(players.get(i))).getPos();
				}
				// P0 and P2 down Blue's column, P1 at the top of Red's; the lowest row at y 32
				assertEquals("pass " + pass, "(0, 64)(" + (448 + GameScreen.columnGap) + ", 64)(0, 32)", rows);
			}
		} finally {
			Display.destroy();
		}
	}
}
