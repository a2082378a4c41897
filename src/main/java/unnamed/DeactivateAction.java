/*
 * Guarded task whose work step calls the map editor's cloneSelected with false.
 */
package unnamed;

class DeactivateAction extends GuardedTask {
	final MapEditor owner;

	DeactivateAction(MapEditor owner, Host host) {
		super(host);
		this.owner = owner;
	}

	@Override
	public void doWork() {
		owner.cloneSelected(false);
	}
}
