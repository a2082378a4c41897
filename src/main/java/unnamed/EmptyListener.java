/*
 * Report callback tied to a login screen whose two handlers both ignore every event.
 */
package unnamed;

class EmptyListener implements ReportCallback {
	final GuestLoginScreen target;

	EmptyListener(GuestLoginScreen target) {
		this.target = target;
	}

	public void onEvent(SettingsEntry actionEvent) {
	}

	public void handle(NamedText event) {
	}
}
