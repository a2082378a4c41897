/*
 * Restores a component's saved location and size from settings keyed by name, keeps it on screen,
 * and attaches a listener that saves later changes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class WindowPlacement {

	public static void restore(String name, Component frame, XmlDocumentHolder persistedData) {
		// The defaults are position (200, 200) and the component's current size.
		restore(name, frame, new Point(200, 200), frame.getSize(), persistedData);
	}

	public static void restore(String name, Component frame, Point defaultPoint,
			Dimension defaultSize, XmlDocumentHolder persistedData) {

		final String location = name + "-location";
		final String size = name + "-size";

		Point point = persistedData.getSettings().getPoint(location, defaultPoint);
		Dimension dimension = persistedData.getSettings().getDimension(size, defaultSize);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Clamps so the window fits on screen: on a 1920-wide screen, an 800-wide window gets an x
		// from 0 to 1120.
		point.x = MathUtils.clampInt(point.x, 0, screenSize.width - dimension.width);
		point.y = MathUtils.clampInt(point.y, 0, screenSize.height - dimension.height);

		frame.setLocation(point);
		frame.setSize(dimension);

		frame.addComponentListener(new WindowStatePersister(persistedData, location, frame, size));
	}
}
