package unnamed;

/**
 * This listener accepts report events and does nothing with them.
 */
class EmptyListener implements ReportCallback {
	final Panel target;

	EmptyListener(Panel target) {
		this.target = target;
	}

	public void handleEvent(ReportRequest actionEvent) {
	}

	public void handleEvent(ReportResponse event) {
	}
}
