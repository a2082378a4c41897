package unnamed;

class DisableOnClickListener implements ActionEventListener {
  final PlaneSelectionUI owner;

  DisableOnClickListener(PlaneSelectionUI button) {
    this.owner = button;
  }

  public void handle(ActionInfo event) {
    if(event.getAction() == UiEventType.BUTTON_CLICKED) {
      // Disables after one click so a second click is ignored.
      this.owner.setEnabled(false);
    }

  }
}
