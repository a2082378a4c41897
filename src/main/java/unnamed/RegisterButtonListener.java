/*
 * Handles the game-key register button. An anonymous session with a ready profile is first sent to
 * an account creation form, together with an error message, and the handler stops there. Otherwise
 * it shows a "Validating game key" dialog, builds a SessionInfo from the panel's flags, key and
 * the session state, and submits it through the profile with the panel as the receiver; an
 * IOException is only logged.
 */
package unnamed;

import java.io.IOException;

class RegisterButtonListener implements ActionEventListener {
    final RegisterAltitudePanel panel;

    RegisterButtonListener(RegisterAltitudePanel ob) {
        panel = ob;
    }
    
    public void handle(ActionInfo jp) {
        if (jp.getAction() == UiEventType.BUTTON_CLICKED) {
            // Both conditions must hold for the account redirect; a session that is not ready
            // skips the redirect and goes on to submission.
            if (panel.profile.isSessionReady() &&
                panel.profile.getSession().getState().isAnonymousAccount()) {
                GameListener gameListener = new GameListener(this);
                panel.task = new AccountFormScreen(gameListener,
                    panel.window, panel.profile, null,
                    AccountAction.UPDATE, false); 
                panel.task.setVisible(true);
                panel.task.setEnabled(true);
                panel.task.confirmClose();
                // The message is placed over the form's dialog, so it appears on top of the form
                // that just opened.
                panel.messageBox.show(
                    panel.task.dialog,
                    "You must create an account before you " +
                    "can register a game key.",
                    "Create an account",
                    MessageLevel.ERROR
                );
                return;
            }
            // Kept on the panel, and the panel is also passed as this dialog's action.
            panel.pendingRequest = new ConfirmDialog(panel.window,
                panel, "Validating game key");
            panel.pendingRequest.setVisible(true);
            SessionInfo info = new SessionInfo();
            info.setGameId(panel.flags);
            info.setGameKey(panel.keyPanel.getUuid());
            info.setUserInfo(panel.profile.getSession().getState()); 
            info.setEnabled(true);
            try {
                panel.profile.submit(info, panel);
            }
            catch (IOException e) {
                RegisterAltitudePanel.LOG.error(e, e);
            }
        }
    }
}
