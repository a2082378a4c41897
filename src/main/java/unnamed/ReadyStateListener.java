package unnamed;

class ReadyStateListener implements BooleanListener {
    final ServerListScreen owner;

    ReadyStateListener(ServerListScreen owner) {
        this.owner = owner;
    }

    public void onStateChanged(boolean enabled) {
        // Acts only when the filter does not yet keep to official maps and the account asks for
        // verified content. It turns the filter on, refreshes, saves, and shows it in the filter panel.
        if (!owner.serverOptions.getPayload().isOfficialOnly()
                && owner.connection.getUdpManager().isVerifyContent()) {

            owner.serverOptions.getPayload().setOfficialOnly(true);
            owner.refreshEntries();
            owner.saveOptions();
            owner.updateStatusText();
            owner.filter.setSettings(owner.serverOptions.getPayload());
        }

    }
}
