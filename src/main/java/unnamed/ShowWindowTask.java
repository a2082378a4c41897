/*
 * Task that makes the owner's window visible and then lays out its content.
 */
package unnamed;

class ShowWindowTask extends GuardedTask {
	final OwnerWindow owner;

	ShowWindowTask(OwnerWindow owner, Host host) {
		super(host);
		this.owner = owner;
	}

	@Override
	public void doWork() {
		owner.window.setVisible(true);
		this.owner.layoutContent();
	}
}
