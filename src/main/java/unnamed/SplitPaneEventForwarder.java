/*
 * Passes every action event to the split pane's listener4 through onEvent, and does nothing while
 * that listener is null.
 */
package unnamed;

class SplitPaneEventForwarder implements ActionEventListener {
    final SplitPane owner;

    SplitPaneEventForwarder(SplitPane pane) {
        this.owner = pane;
    }

    public void handle(ActionInfo event) {
        if (this.owner.listener4 != null) {
            this.owner.listener4.onEvent(event);
        }
    }
}
