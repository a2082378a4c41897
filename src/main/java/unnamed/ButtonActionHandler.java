/*
 * On a button-click action, selects all text in the owning field and hides that field's popup
 * menu; other actions are ignored.
 */
package unnamed;

class ButtonActionHandler implements ActionEventListener {
   final TextField owner;

   ButtonActionHandler(TextField owner) {
      this.owner = owner;
   }

   public void handle(ActionInfo info) {
      if (info.getAction() == UiEventType.BUTTON_CLICKED) {
         this.owner.selectAll();
         this.owner.popupMenu.setVisible(false);
      }

   }
}
