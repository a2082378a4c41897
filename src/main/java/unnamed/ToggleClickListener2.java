package unnamed;

/**
 * Writes the fullscreen toggle into the display settings.
 */
class ToggleClickListener2 implements ActionEventListener {
    final VideoPanel owner;

    ToggleClickListener2(VideoPanel panel) {
         this.owner = panel;
    }

    public void handle(ActionInfo info) {
         if(info.getAction() == UiEventType.BUTTON_CLICKED) {
              boolean newState = this.owner.fullscreenCheckbox.fireFocusGained();
              // Acts only on a real change, so repeated clicks with the same state do nothing.
              if(newState != this.owner.settings.isEnabled()) {
                   // The resolution is limited before the setting takes the new value.
                   if(!newState) {
                        this.owner.limitResolution();
                   }

                   this.owner.settings.setEnabled(newState);
              }

         }
    }
}
