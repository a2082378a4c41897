package unnamed;

class RestoreDefaultListener implements ActionEventListener {

    final OptionsScreen owner;



    RestoreDefaultListener(OptionsScreen owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.BUTTON_CLICKED) {
            // Set all current panels to disabled, and mark the one we want
            // enabled for restore
            owner.setPanelsEnabled(false);
            // Only the detail panel stays enabled after the blanket disable, so this must run
            // after setPanelsEnabled(false).
            owner.detailPanel.setShown(true);
            owner.restoreTab.showTooltip("Restore default " + owner.detailPanel.getTitle(), owner.restoreTab, UiEventType.MOUSE_OVER);
        }
    }
}
