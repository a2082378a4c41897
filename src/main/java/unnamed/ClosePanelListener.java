/*
 * Hides the options screen on a button click, then notifies the listeners of defaultStyle; other
 * action types are ignored.
 */
package unnamed;

class ClosePanelListener implements ActionEventListener {
    final OptionsScreen panel;

    ClosePanelListener(OptionsScreen panel) {
        this.panel = panel;
    }

    public void handle(ActionInfo actionInfo) {
        if(actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            panel.setShown(false);
            panel.defaultStyle.notifyListeners();
        }
    }
}
