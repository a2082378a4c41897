package unnamed;

class TargetEntry {
	HostAddress target;
	float range;
	/**
	 * Target and range can change later. The owning TimedEntryMap is fixed.
	 */
	final TimedEntryMap owner;

	public TargetEntry(final TimedEntryMap map, final HostAddress target,
			final float range) {
		this.owner = map;
		this.target = target;
		this.range = range;
	}
}
