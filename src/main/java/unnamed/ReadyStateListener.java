package unnamed;

class ReadyStateListener implements BooleanListener {
    final ServerListScreen owner;

    ReadyStateListener(ServerListScreen owner) {
        this.owner = owner;
    }

    public void onStateChanged(boolean enabled) {
        // Acts only when the server is not already default and the account is valid. It marks the
        // server default, saves, refreshes the status, and adds the server to favourites.
        if (!owner.serverEntry.getServer().isDefault()
                && owner.session.getAccount().isValid()) {

            owner.serverEntry.getServer().setDefault(true);
            owner.unsetServer();
            owner.saveOptions();
            owner.updateStatusText();
            owner.favorites.add(owner.serverEntry.getServer());
        }

    }
}
