/*
 * Mouse listener that opens a popup menu at the cursor, offset by one pixel, on the fixed
 * component or, when none was given, on the event source.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class PopupHandler extends MouseAdapter {
	private Component component;
	private JPopupMenu menu;
	
	public PopupHandler(Component component, JPopupMenu popup) {
		this.component = component;
		this.menu = popup;
	}
	
	/**
	 * Both press and release are checked because platforms differ in which of the two counts as
	 * the popup trigger.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}
	
	public JPopupMenu getMenu() {
		return menu;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}
	
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger() && isValidEvent(e)) {
			Component c = component;
			// without a fixed component, show the menu on the event source
			if (c == null && e.getSource() instanceof Component) {
				c = (Component) e.getSource();
			}
			
			menu.show(c, e.getX() + 1, e.getY() + 1);
		}
	}
	
	public boolean isValidEvent(MouseEvent e) {
		return e != null;
	}
}
