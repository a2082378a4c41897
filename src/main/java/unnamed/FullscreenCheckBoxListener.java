package unnamed;

/**
 * Writes the fullscreen toggle into the display settings.
 */
class FullscreenCheckBoxListener implements ActionEventListener {
    final VideoPanel owner;

    FullscreenCheckBoxListener(VideoPanel panel) {
         this.owner = panel;
    }

    public void handle(ActionInfo info) {
         // Only clicks are acted on; other actions on the checkbox are ignored.
         if(info.getAction() == UiEventType.BUTTON_CLICKED) {
              // Reads the checkbox's current state after the click.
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
