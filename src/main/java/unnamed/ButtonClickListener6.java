package unnamed;

class ButtonClickListener6 implements ActionEventListener {
  final RespawnPanel2 owner;

  ButtonClickListener6(RespawnPanel2 optionsMenu) {
    this.owner = optionsMenu;
  }

  public void handle(ActionInfo event) {
    if(event.getAction() == UiEventType.BUTTON_CLICKED) {
      // Syncs the list selection to the menu's currently selected item index.
      this.owner.list.setSelected(this.owner.menu.getState().getSelection().getItem().index);
    }

  }
}
