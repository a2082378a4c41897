/*
 * On each typed key, once the email text is non-empty, tells the screen's owner to move to its
 * pending screen.
 */
package unnamed;

class EmailFieldListener implements ActionEventListener {
    final PasswordResetScreen owner;

    EmailFieldListener(PasswordResetScreen owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        // Fires on every keystroke while text exists, not only once.
        if (action.getAction() == UiEventType.KEY_TYPED && owner.emailModel.getText().length() > 0)
            owner.owner.setNextState(true, owner.owner.pendingScreen);
    }
}
