package unnamed;

/**
 * Cancel on the wizard's "Contacting Server" dialog: stops waiting and hides the dialog.
 */
class CancelAction3 implements Tickable2 {
	final MenuScreen owner;

	CancelAction3(MenuScreen owner) {
		this.owner = owner;
	}

	public void tick() {
		owner.progressDialog.setVisible(false);
	}
}
