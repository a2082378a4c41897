/*
 * On a button-click action, opens the firewall URL that ConnectionProblemDialog builds from the
 * owner's game, and ignores every other action type.
 */
package unnamed;

class ConnectionProblemConfigureListener implements ActionEventListener {
    final ConnectionProblemDialog owner;

    ConnectionProblemConfigureListener( ConnectionProblemDialog owner ) {
        this.owner = owner;
    }

    public void handle( ActionInfo actionInfo ) {
        if( actionInfo.getAction() == UiEventType.BUTTON_CLICKED ) {
            Game.openUrl( ConnectionProblemDialog.buildFirewallUrl( owner.game ) );
        }
    }
}
