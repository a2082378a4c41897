package unnamed;

class DisableOnClickListener implements ActionEventListener {
  final ActionButton owner;

  DisableOnClickListener(ActionButton button) {
    this.owner = button;
  }

  public void handle(ActionInfo event) {
    if(event.getAction() == UiEventType.BUTTON_CLICKED) {
      // Disables after one click so a second click is ignored.
      this.owner.setEnabled(false);
    }

  }
}
