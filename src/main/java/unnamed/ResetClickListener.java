/*
 * On a button click, calls the text field's copy and then hides its popup menu; other events are
 * ignored.
 */
package unnamed;

class ResetClickListener implements ActionEventListener {
    final TextField owner;

    ResetClickListener(TextField field) {
         this.owner = field;
    }

    public void handle(ActionInfo info) {
         if(info.getAction() == UiEventType.BUTTON_CLICKED) {
              this.owner.copy();
              this.owner.popupMenu.setVisible(false);
         }
    }
}
