/*
 * Repaints the canvas forever while it is enabled, sleeping 1000 divided by getFrameDelay()
 * between passes.
 */
package unnamed;

class RepaintLoop implements Runnable {
	final CanvasView canvas;

	RepaintLoop(CanvasView canvas) {
		this.canvas = canvas;
	}

	@Override
	public void run() {
		while(true) {
			if (canvas.isEnabled()) {
				canvas.repaint();
			}
			
			ThreadFactory.sleep(1000/canvas.getFrameDelay());
		}
	}
}
