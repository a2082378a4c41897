package unnamed;

class TargetEntry {
	HostAddress target;
	float range;
	/**
	 * Target and range can change later. The owning Map2 is fixed.
	 */
	final Map2 owner;

	public TargetEntry(final Map2 map, final HostAddress target,
			final float range) {
		this.owner = map;
		this.target = target;
		this.range = range;
	}
}
