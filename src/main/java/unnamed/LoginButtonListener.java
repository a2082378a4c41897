/*
 * Reacts only to a button click on the login screen: shows a connecting dialog, builds Credentials
 * from the email and password fields, clears the game's state machine and connects with the screen
 * as the response handler.
 */
package unnamed;

import java.io.IOException;

class LoginButtonListener implements ActionEventListener {
    final Screen owner;

    LoginButtonListener(Screen owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo actionInfo) {
        //connect to login server and send credentials
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.statusBar = new ConfirmDialog(owner.frame, owner, "Connecting to login server");
            Credentials credentials = new Credentials();
            credentials.setUsername(owner.emailField.getText());

            if (owner.passwordField.isPasswordMode()) {
                // If decoding throws, this empty array is what gets stored as the encrypted
                // password.
                byte[] encrypted = new byte[0];
                try {
                    encrypted = EmailCodeDecoder.decode(owner.passwordField.getText());
                } catch (Exception ignore) {
                }
                credentials.setPasswordEncrypted(encrypted);
            } else {
                credentials.setPasswordClearText(owner.passwordField.getText());
            }

            try {
                owner.display.getGame().clearFsm();
                // An IOException here is only logged, and the connecting dialog set above stays on
                // the owner.
                owner.app.connectWithHandler(credentials, owner);
            } catch (IOException e) {
                Screen.LOG.error(e, e);
            }
        }
    }
}
