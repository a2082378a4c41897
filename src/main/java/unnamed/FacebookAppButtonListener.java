package unnamed;

/**
 * Click listener of FacebookOptionsPanel; owner.session is read on each click, so it follows the
 * panel's current session.
 */
class FacebookAppButtonListener implements ActionEventListener {
    /**
     * Handles BUTTON_CLICKED events by opening the Facebook app page of the current session.
     *
     * The handler validates:
     * 1. The event type is BUTTON_CLICKED
     * 2. A session exists (non-null)
     * 3. The session has a friend handler (non-null)
     * 4. The friend handler has a Facebook account (non-null)
     *
     * If all conditions are met, the account's app URL is handed to
     * Game.openUrl().
     */
    final FacebookOptionsPanel owner;

    FacebookAppButtonListener(FacebookOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handle(ActionInfo event) {
        // Open the app page of the current session's Facebook account when a button is clicked
        if (event.getAction() == UiEventType.BUTTON_CLICKED && owner.session != null && owner.session.getFriendHandler() != null && owner.session.getFriendHandler().getFacebookAccount() != null) {
            // The URL reaches Game.openUrl exactly as the account returns it.
            Game.openUrl(owner.session.getFriendHandler().getFacebookAccount().getFacebookUrl());
        }
    }
}
