/*
 * Button listener that shows or hides the server list's filter panel on a click. When adding the
 * panel, it right-aligns it below the toolbar and then lays out the screen again.
 */
package unnamed;

class ToggleButtonListener implements ActionEventListener {
    final ServerListScreen owner;

    ToggleButtonListener(ServerListScreen server) {
        this.owner = server;
    }


    public void handle(ActionInfo cmd) {
        if (cmd.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.loadingDialog.setVisible(false);
            if (owner.bottomBar.getChildren().contains(owner.filter)) {
                owner.bottomBar.removeChild(owner.filter);
            } else {
                owner.bottomBar.addChild(owner.filter);
                // For example, a 800-wide bar, a 200-wide filter and a spacing of 10 give an x of
                // 590.
                int quota = owner.bottomBar.getContentSize().width - owner.filter.getWidth() - ServiceLocator.getSpacing();
                owner.filter.setPosition(quota, owner.toolbar.getHeight() + ServiceLocator.getSpacing());
            }
            // Re-running resize with the panel's current size makes the layout account for the
            // filter being added or removed.
            owner.resize(owner .getPanel().getSize().width, owner.getPanel().getSize().height);
        }
    }
}
