package unnamed;

class HostToggleListener implements BooleanListener {
	final HostView host;

	HostToggleListener(HostView host) {
		this.host = host;
	}

	@Override
	public void onStateChanged(boolean state) {
		// Reapplies the current selection with the new toggle state.
		host.options.update(state, host.options.selection);
	}

}
