/*
 * On a button click, stores the result of the options list's fireFocusGained as the profile's chat
 * filter setting.
 */
package unnamed;

class ClickListener implements ActionEventListener {
    final GameplayOptions owner;

    ClickListener(GameplayOptions owner) {
        this.owner = owner;
    }

    @Override
    public void handle(ActionInfo actionInfo) {
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.profile.setFilterChat(owner.optionsList.fireFocusGained());
        }
    }
}
