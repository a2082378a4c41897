/*
 * Enables the dialog's Register button when the reported state is true and disables it when it is
 * false.
 */
package unnamed;

class PurchaseFormListener implements BooleanListener {
	final RegistrationDialog owner;

	PurchaseFormListener(RegistrationDialog paramPurchaseDialog) {
		this.owner = paramPurchaseDialog;
	}

	public void onStateChanged(boolean paramBoolean) {
		this.owner.registerButton.setEnabled(paramBoolean);
	}
}
