/*
 * Hides the demo buy-now panel when its button is clicked; other actions are ignored.
 */
package unnamed;

class PlayDemoListener implements ActionEventListener {
    final DemoBuyNowPanel dialog;

    PlayDemoListener(DemoBuyNowPanel dialog) {
      this.dialog = dialog;
    }

    @Override
    public void handle(ActionInfo event) {
      if (event.getAction() == UiEventType.BUTTON_CLICKED)
        dialog.setVisible(false);
    }
  }
