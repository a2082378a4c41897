/*
 * On every update, after the base window's own update, lazily loads the owning server list
 * screen's favorites and options while they are null. It also refreshes the status text during a
 * server list request and rebuilds the list once per change by clearing dataChanged.
 */
package unnamed;

class DeferredUpdate extends UiWindow {
	final ServerListScreen owner;

	DeferredUpdate(ServerListScreen outterThis, UiWindow parent, String title, Drawable parentGui) {
		super(parent, title, parentGui);
		this.owner = outterThis;
	}

	@Override
	public void update() {
		super.update();
		if (owner.serverFavorites == null) {
			owner.loadFavorites();
		}
		if (owner.serverOptions == null) {
			owner.loadOptions();
		}
		if (owner.connection.getServerListHandler().isInProgress()) {
			owner.updateStatusText();
		}
		if (owner.dataChanged) {
			owner.rebuildList();
			owner.dataChanged = false;
		}
	}
}
