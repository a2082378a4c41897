package unnamed;

class PlayMissionListener implements ActionEventListener {
    final MissionPanel2 owner;

    PlayMissionListener(MissionPanel2 owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo actionInfo) {
        // Only button clicks start the mission; other events are ignored.
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED)
            this.owner.layoutTitleBar();
    }
}
