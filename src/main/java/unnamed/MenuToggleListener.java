/*
 * Toggles the main menu's chat panel on button clicks. Each click first centres the panel on the
 * 1024x768 screen.
 */
package unnamed;

class MenuToggleListener implements ActionEventListener {
      final MainMenu screen;

      MenuToggleListener(MainMenu screen) {
        this.screen = screen;
      }

      public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
          screen.chatPanel.setPosition(
              (1024 - screen.chatPanel.getWidth()) / 2,
              (768 - screen.chatPanel.getHeight()) / 2);

            if (!screen.chatPanel.isVisible()) {
              screen.chatPanel.setVisible(true);
              // Focus is requested only when the panel is opened, so it can take input.
              screen.chatPanel.requestFocus();
            } else {
              screen.chatPanel.setVisible(false);
            }
        }
      }
    }
