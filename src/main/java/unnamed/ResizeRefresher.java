/*
 * Component listener that makes the canvas view recompute its viewport each time the component is
 * resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Refresh the view on resize.
class ResizeRefresher extends ComponentAdapter {
	final CanvasView      owner;

	 ResizeRefresher(CanvasView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void componentResized (ComponentEvent event) {
		owner.updateViewport();
	}
}
