package unnamed;

class ToggleButtonListener implements ActionEventListener {
    final ServerListScreen owner;

    ToggleButtonListener(ServerListScreen server) {
        this.owner = server;
    }


    /**
     * Hides the panel, then toggles the item in the container; only button clicks are handled.
     */
    public void handle(ActionInfo cmd) {
        if (cmd.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.panel.setVisible(false);
            if (owner.container.getChildren().contains(owner.item)) {
                owner.container.removeChild(owner.item);
            } else {
                owner.container.addChild(owner.item);
                // Places the item at the right edge of the parent, one spacing in from the edge,
                // and one spacing below the anchor.
                int quota = owner.container.getParentSize().width - owner.item.getWidth() - ServiceLocator.getSpacing();
                owner.item.setPosition(quota, owner.anchor.getHeight() + ServiceLocator.getSpacing());
            }
            owner.resize(owner .getPanel().getSize().width, owner.getPanel().getSize().height);
        }
    }
}
