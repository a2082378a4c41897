package unnamed;

import static org.junit.Assert.*;

import java.awt.Dimension;

import org.junit.Test;

/**
 * The server list's column headers as its screen builds and lays them out: a column inside the
 * header row inside the list container. A column's clip window is its own visible part, so the
 * sort arrow centred in it and the column's height (which follows the arrow) stay put.
 */
public class ServerListHeaderTest {
	@Test
	public void columnClipIsItsOwnSizeSoTheHeaderKeepsItsHeight() {
		ElementFactory listContainer = new ElementFactory();
		listContainer.setSize(906, 727);
		ElementFactory headerRow = listContainer.createGroup(0, 0);
		ElementFactory column = headerRow.createGroup(0, 0);
		ElementFactory arrow = column.createGroup(0, 0);
		arrow.setFixedSize(4, 4);
		column.createGroup(4, 0).setFixedSize(100, 28); // the column's name
		ElementFactory nextColumn = headerRow.createGroup(0, 0);
		// Three passes, because a layout that fed back into itself would grow the column or the
		// row on a later pass.
		for (int pass = 0; pass < 3; pass++) {
			// as ServerListScreen.resize: the columns at their preferred height (28, the name's),
			// the arrow centred in its column's clip, then the header row at the top
			column.setSize(462, column.getPreferredSize().height);
			nextColumn.setSize(132, 28);
			nextColumn.setPosition(462, 0);
			// The arrow is centred in the column's clip: (28 - 4) / 2 = 12.
			arrow.setPosition(0, (column.getContentSize().height - 4) / 2);
			headerRow.setSize(906, headerRow.getPreferredSize().height);
			// The row sits at 727 minus its height, which is 699 for a 28-high row.
			headerRow.setPosition(0, 727 - headerRow.getHeight());
			assertEquals("pass " + pass, 28, column.getHeight());
			assertEquals("pass " + pass, new Dimension(462, 28), column.getContentSize());
			assertEquals("pass " + pass, new Dimension(132, 28), nextColumn.getContentSize());
		}
	}
}
