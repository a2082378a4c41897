package unnamed;

/**
 * Cancel on the wizard's "Contacting Server" dialog: stops waiting and hides the dialog.
 */
class ContactingServerCancelAction implements DialogCancelListener {
	final MenuScreen owner;

	ContactingServerCancelAction(MenuScreen owner) {
		this.owner = owner;
	}

	public void tick() {
		// Hiding the progress dialog is the only action taken here.
		owner.progressDialog.setVisible(false);
	}
}
