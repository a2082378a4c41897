package unnamed;

class WindowInvisibleListener implements ActionEventListener {
    final CreateAccountListener target;

    WindowInvisibleListener(CreateAccountListener target) {
        this.target = target;
    }

    @Override
    public void handle(ActionInfo actionInfo) {
        // Only WINDOW_INVISIBLE refreshes the owner; every other action is ignored.
        if (actionInfo.getAction() == UiEventType.WINDOW_INVISIBLE) {
            target.owner.refreshView();
        }
    }
}
