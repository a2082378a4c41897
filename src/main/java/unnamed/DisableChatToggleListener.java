/*
 * Forwards button clicks to the held account screen's current-password validation; any other
 * action type is ignored.
 */
package unnamed;

class DisableChatToggleListener implements ActionEventListener { 
        final AccountFormScreen target;

        DisableChatToggleListener(AccountFormScreen screen) {
            this.target = screen;
        }

        public void handle(ActionInfo info) {
            if(info.getAction() == UiEventType.BUTTON_CLICKED) {
                this.target.validateCurrentPassword();
            }

        }
}
