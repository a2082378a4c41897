/*
 * Passes every action event on to the split pane's listener4, doing nothing while that field is
 * null.
 */
package unnamed;

class SplitPaneActionForwarder implements ActionEventListener {
	final SplitPane delegate;

	SplitPaneActionForwarder(SplitPane splitPane) {
		delegate = splitPane;
	}

	public void handle(ActionInfo event) {
		if (delegate.listener4 != null) {
			delegate.listener4.onAction(event);
		}
	}
}
