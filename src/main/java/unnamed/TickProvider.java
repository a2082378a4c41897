package unnamed;

/**
 * Facade for game's private clock.
 * 
 * @see TickSource
 * @see Host#getClock()
 */
class TickProvider extends TickSource {
	/** The game to poll for clock data. */
	final Host owner;

	/**
	 * Speed comes from the host's clock each time it is read.
	 */
	TickProvider(final Host owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	public float getScale() {
		return this.owner.getClock().getSpeed();
	}

}
