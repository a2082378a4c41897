package unnamed;

class RemoveUserListener implements ActionEventListener {
    final UserChatPanel panel;

    RemoveUserListener(UserChatPanel qo) {
        panel = qo;
    }
    
    /**
     * Removes this panel's user from the host when the button is clicked.
     */
    public void handle(ActionInfo jp) {
        if (jp.getAction() == UiEventType.BUTTON_CLICKED)
            panel.host.removeChild(panel.user);
    }
}
