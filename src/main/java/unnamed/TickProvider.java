package unnamed;

/**
 * Drag snapping for an editor: one-unit ticks, scaled by the canvas zoom.
 * 
 * @see TickSource
 */
class TickProvider extends TickSource {
	/** The editor whose canvas zoom scales the drag. */
	final Host owner;

	/**
	 * The zoom is read from the host's canvas each time it is needed.
	 */
	TickProvider(final Host owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */

	@Override
	public int getSnapSize() {
		return 1;
	}

	@Override
	public float getSnapScale() {
		return this.owner.getCanvas().getZoom();
	}

}
