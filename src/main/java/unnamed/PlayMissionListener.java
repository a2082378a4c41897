package unnamed;

/**
 * Bound to one mission window; clicks call its layoutTitleBar.
 */
class PlayMissionListener implements ActionEventListener {
    final MissionWindow owner;

    PlayMissionListener(MissionWindow owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo actionInfo) {
        // Only button clicks start the mission; other events are ignored.
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED)
            this.owner.layoutTitleBar();
    }
}
