package unnamed;

/**
 * Holds a fixed owner plus two links that are set after construction.
 */
class ContextHolder {

	Attachable2 primary;

	ChainedHandler secondary;

	final Owner owner;

	ContextHolder(Owner owner) {
		this.owner = owner;
	}

}
