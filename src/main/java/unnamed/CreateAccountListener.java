/*
 * On a button click, opens an account form in create mode with no existing account, attaches a
 * listener for when it turns invisible, and disables the owner screen's form.
 */
package unnamed;

class CreateAccountListener implements ActionEventListener {
	final Screen owner;
	
	CreateAccountListener(Screen owner) {
		this.owner = owner;
	}
	
	@Override
	public void handle(ActionInfo event) {
		if(event.getAction() == UiEventType.BUTTON_CLICKED) {
			//create account
			final AccountFormScreen accountDialog = new AccountFormScreen(owner, owner.frame, owner.app, null, AccountAction.CREATE);
			accountDialog.setDialogListener(new WindowInvisibleListener(this));
			accountDialog.setEnabled(true);
			// Other action types fall through and do nothing.
			accountDialog.confirmClose();
			owner.setFormEnabled(false);
		}
	}
}
