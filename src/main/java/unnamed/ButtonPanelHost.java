package unnamed;

import java.io.IOException;

/**
 * The Register button of the registration dialog: a user who still needs an account is sent to
 * the account form first; otherwise the key is submitted while a progress dialog shows.
 */
class ButtonPanelHost implements ActionEventListener {
	final RegistrationDialog owner;

	ButtonPanelHost(RegistrationDialog owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// An anonymous account must first go through the account form. Registration then waits
			// on the listener given to that form.
			if (owner.frame.isSessionReady() && owner.frame.getSession().getState().isAnonymousAccount()) {
				owner.accountScreen = new AccountFormScreen(new RegisterAfterAccountListener(this), owner.messageBox, owner.frame, null, AccountAction.UPDATE, false);
				owner.accountScreen.setVisible(true);
				owner.accountScreen.setEnabled(true);
				owner.messages.show(owner.accountScreen.getDialog(), "You must create an account before you can register a game key.", "Create an account", MessageLevel.ERROR);
				// Nothing is submitted on this click.
				return;
			}
			// The progress dialog is up before the submit, so it shows while the request runs.
			owner.busy = new ConfirmDialog(owner.messageBox, owner, "Validating game key");
			owner.busy.setVisible(true);
			SessionInfo info = new SessionInfo();
			// Registration is always for game 1, as on the register panel.
			info.setGameId(1);
			info.setGameKey(owner.registerButtonPanel.getUuid());
			info.setUserInfo(owner.frame.getSession().getState());
			info.setEnabled(true);
			try {
				// owner receives the result. An IOException is only logged.
				owner.frame.submit(info, owner);
			} catch (IOException e) {
				RegistrationDialog.logger.error(e, e);
			}
		}
	}
}
