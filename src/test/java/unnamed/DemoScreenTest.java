package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * The demo screen's perk lists and headings (DemoBuyNowPanel) as it builds them from run/'s
 * images: a list, sized to its preferred height, still holds its rows once DualRowPanel has made
 * each 44 px tall, and a heading (TabPanel, as tall as tab_middle.png) holds its title. Needs a
 * display with GL; skipped headless.
 */
public class DemoScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@Test
	public void perkListHoldsItsRowsAndHeadingItsTitle() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The client's resources as Game.createDefaultLookup reads them, run/'s as the derived ones.
		Game.resourcesDir = tmp.newFolder("resources");
		// Opens the GL display the panels draw with; the finally below destroys it even when an
		// assertion fails.
		Game game = ClientDisplay.open();
		try {

			// A copy, so adding the blue perks leaves the green list in Catalog.byType as it was.
			List perks = new ArrayList(Catalog.byType.get(TrophyType.PERK_GREEN));
			perks.addAll(Catalog.byType.get(TrophyType.PERK_BLUE));
			// as DemoBuyNowPanel.buildContent sizes each list, which then lays its rows out at 44 px
			DualRowPanel list = new DualRowPanel(game, perks);
			// Giving the list its preferred height lays out its rows; that height must still be
			// the preferred one once each row is 44 px.
			list.setSize(1024, list.getPreferredSize().height);
			assertEquals("the rows' height", list.getHeight(), list.getPreferredSize().height);

			TabPanel heading = new TabPanel("Buy Now to get all these goodies:", game.getResources());
			// The heading must be at least one line of the title font tall.
			assertTrue(heading.getHeight() >= game.getResources().loadData(FontType.TITLE).getLineHeight());
		} finally {
			Display.destroy();
		}
	}
}
