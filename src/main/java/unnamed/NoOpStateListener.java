/*
 * Implements ControlListener with four empty callbacks, so events, actions, value changes and
 * toggles are all ignored. The owning scroll pane is stored but not read by any method here.
 */
package unnamed;

class NoOpStateListener implements ControlListener {
    final ScrollPane owner;

    NoOpStateListener(ScrollPane scrollPane) {
        owner = scrollPane;
    }

    public void onEvent(ActionInfo event) {
    }

    public void onAction(ActionInfo event) {
    }

    public void onValueChanged(float value) {
    }

    public void onToggle(boolean active) {
    }
}
