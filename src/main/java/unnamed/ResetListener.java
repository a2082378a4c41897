/*
 * On every filter change, reloads the owning server list screen's entries, saves its options, then
 * refreshes its status text.
 */
package unnamed;

class ResetListener implements FilterListener {
	final ServerListScreen owner;

	ResetListener(ServerListScreen outterThis) {
		this.owner = outterThis;
	}

	@Override
	public void onFilterChanged(ServerFilter filter) {
		owner.refreshEntries();
		owner.saveOptions();
		owner.updateStatusText();
	}
}
