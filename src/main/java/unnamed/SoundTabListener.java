/*
 * Handles clicks on a settings tab button. A click disables the other panels, shows the input
 * panel and shows a "Restore default" tooltip naming that panel's title on the restore tab.
 */
package unnamed;

class SoundTabListener implements ActionEventListener {
      final OptionsScreen settingsPanel;

      SoundTabListener(OptionsScreen settingsPanel) {
        this.settingsPanel = settingsPanel;
      }

      public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
          settingsPanel.setPanelsEnabled(false);
          settingsPanel.inputPanel.setVisible(true);
          settingsPanel.restoreTab.showTooltip(
              "Restore default " + settingsPanel.inputPanel.getTitle(),
              settingsPanel.restoreTab, UiEventType.MOUSE_OVER);
        }
      }
    }
