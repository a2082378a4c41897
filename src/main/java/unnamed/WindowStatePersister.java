/*
 * Saves a component's location and size into the preferences of an XmlDocumentHolder whenever the
 * component is moved or resized, under the two keys given at construction. Hide and show events
 * are ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class WindowStatePersister implements ComponentListener {
	private final XmlDocumentHolder prefs;
	private final String locationKey;
	private final Component component;
	private final String sizeKey;

	WindowStatePersister(XmlDocumentHolder prefs, String locationKey, Component component, String sizeKey) {
		this.prefs = prefs;
		this.locationKey = locationKey;
		this.component = component;
		this.sizeKey = sizeKey;
	}
	
	@Override
	public void componentHidden(ComponentEvent e) {
	}
	
	@Override
	public void componentMoved(ComponentEvent e) {
		// Reads the location when the event arrives, so each move overwrites the point stored
		// before.
		prefs.getPreferences().setPoint(locationKey, component.getLocation());
	}
	
	@Override
	public void componentResized(ComponentEvent e) {
		prefs.getPreferences().setDimension(sizeKey, component.getSize());
	}
	
	@Override
	public void componentShown(ComponentEvent e) {
	}
}
