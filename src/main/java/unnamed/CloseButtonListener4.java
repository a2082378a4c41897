package unnamed;

class CloseButtonListener4 implements ActionEventListener {
    final MissionPanel2 owner;

    CloseButtonListener4(MissionPanel2 owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo actionInfo) {
        // Only button clicks rebuild the children; other events are ignored.
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED)
            this.owner.createChildren();
    }
}
