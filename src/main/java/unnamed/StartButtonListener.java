/*
 * On a click of the start button, if the host has no ready session, only the account tab is
 * disabled. Otherwise the screen's panels and tabs are disabled, and the update panel is given the
 * session, laid out, centred, enabled and focused. Other events are ignored.
 */
package unnamed;

class StartButtonListener implements ActionEventListener {
    final OptionsScreen owner;
    
    StartButtonListener(OptionsScreen screen) {
        this.owner = screen;
    }

    @Override
    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            if((owner.host.getSession() == null || !owner.host.getSession().isSessionReady())) {
                owner.accountTab.setEnabled(false);
                return;
            }
            
        
            owner.setPanelsEnabled(false);
            owner.setTabsEnabled(false);
            owner.updatePanel.setSession(owner.host.getSession());
            owner.updatePanel.refreshLayout();

            // centre the panel on a 1024x768 screen
            owner.updatePanel.setLocation((1024 - owner.updatePanel.getSize().width) / 2,
                    (768 - owner.updatePanel.getSize().height) / 2);

            owner.updatePanel.setEnabled(true);

            owner.updatePanel.getDialog().requestFocus();
        }
    }

}
