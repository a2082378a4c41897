package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A child's absolute position in a CellLayout: it is drawn under the transforms of the containers
 * that start at or below the fill level (CellLayout.paint), so those, and only those, add to it.
 */
public class CellLayoutTest {

	@Test
	public void containersAtTheFillLevelCountAndThoseAboveItDoNot() {
		ElementFactory layout = new ElementFactory();
		// pivots 6 then 6: the fill level is 5; the second border starts there, the third above it
		layout.addChild(new StateColorBorder(2, RgbaColor.WHITE), new LayoutLevels(0, 2, 6));
		layout.addChild(new StateColorBorder(3, RgbaColor.WHITE), new LayoutLevels(5, 5, 6));
		layout.addChild(new StateColorBorder(7, RgbaColor.WHITE), new LayoutLevels(6, 6, 6));
		ElementFactory child = layout.createGroup(10, 20);

		assertEquals(10 + 2 + 3, child.getAbsolutePosition().x);
		assertEquals(20 + 2 + 3, child.getAbsolutePosition().y);
	}
}
