package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* A window listener that hides the host rather than disposing it. 
*
*/
class HideOnCloseListener extends WindowAdapter {
	   
	/**
	 * The host.
	 */
	final OptimizePolygonDialog frame;
	   
	/**
	 * Constructs with host.
	 * @param f The host.
	 */
	HideOnCloseListener(OptimizePolygonDialog f) {
		// The host frame is stored unchanged.
		frame = f;
	}
	   
	/**
	 * Hides the host when the window is closing.
	 * @param e The event, ignored.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
	    // The host is hidden rather than disposed, so it can be shown again later.
	    frame.setVisible(false);
	}
	
}
