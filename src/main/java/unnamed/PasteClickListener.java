package unnamed;

/**
 * Paste action from the field's popup menu; the menu closes afterwards.
 */
class PasteClickListener implements ActionEventListener {
    final TextField owner;

    PasteClickListener(TextField field) {
         this.owner = field;
    }

    public void handle(ActionInfo info) {
         // Other action types are ignored; paste runs before the menu hides.
         if(info.getAction() == UiEventType.BUTTON_CLICKED) {
              this.owner.paste();
              this.owner.popupMenu.setVisible(false);
         }
    }
}
