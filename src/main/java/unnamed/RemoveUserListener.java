package unnamed;

class RemoveUserListener implements ActionEventListener {
    final UserChatPanel panel;

    RemoveUserListener(UserChatPanel qo) {
        panel = qo;
    }
    
    /**
     * Joins the game the panel's user is playing when the button is clicked.
     */
    public void handle(ActionInfo jp) {
        if (jp.getAction() == UiEventType.BUTTON_CLICKED)
            panel.host.joinGameOf(panel.user);
    }
}
