package unnamed;

class ButtonClickHandler14 implements ActionEventListener {

    final Game owner;

    ButtonClickHandler14(Game owner) {
        this.owner = owner;
    }

    /**
     * Only button clicks dispose the owner; other actions are ignored.
     */
    @Override
    public void handle(ActionInfo e) {

        if (e.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.dispose();
        }
    }
}
