package unnamed;

/**
 * Keeps the checkbox value in step with the toggle button.
 */
class ToggleClickListener2 implements ActionEventListener {
    final VideoPanel owner;

    ToggleClickListener2(VideoPanel panel) {
         this.owner = panel;
    }

    public void handle(ActionInfo info) {
         if(info.getAction() == UiEventType.BUTTON_CLICKED) {
              boolean newState = this.owner.button.isSelected();
              // Acts only on a real change, so repeated clicks with the same state do nothing.
              if(newState != this.owner.checkbox.getValue()) {
                   // onToggledOff runs before the checkbox takes the new value.
                   if(!newState) {
                        this.owner.onToggledOff();
                   }

                   this.owner.checkbox.setValue(newState);
              }

         }
    }
}
