/*
 * Pairs a fixed owning registry with two mutable slots that start out null.
 */
package unnamed;

class ContextHolder {

	NetworkObject primary;

	ChainedHandler secondary;

	final ComponentRegistry owner;

	ContextHolder(ComponentRegistry owner) {
		this.owner = owner;
	}

}
