/*
 * Cancel listener whose tick does nothing; it only holds its owning listener.
 */
package unnamed;

class EmptyCallback implements DialogCancelListener {
	final BugReportSubmitListener owner;

	EmptyCallback(BugReportSubmitListener owner) {
		this.owner = owner;
	}

	public void tick() {
	}
}
