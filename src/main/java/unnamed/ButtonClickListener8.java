package unnamed;

class ButtonClickListener8 implements ActionEventListener {
    /**
     * Handles BUTTON_CLICKED events by passing the current session's access token
     * to the Game class.
     *
     * The handler validates:
     * 1. The event type is BUTTON_CLICKED
     * 2. A session exists (non-null)
     * 3. The session has an active user (non-null)
     * 4. The user has a valid token (non-null)
     *
     * If all conditions are met, the token's value is handed to
     * Game.setAccessToken().
     */
    final FacebookOptionsPanel owner;

    ButtonClickListener8(FacebookOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handle(ActionInfo event) {
        // Export the access token from the current session when a button is clicked
        if (event.getAction() == UiEventType.BUTTON_CLICKED && owner.session != null && owner.session.getUser() != null && owner.session.getUser().getToken() != null) {
            Game.setAccessToken(owner.session.getUser().getToken().getValue());
        }
    }
}
