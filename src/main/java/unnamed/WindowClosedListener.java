/*
 * Listener that removes the slot from its own items collection when the user closes the window,
 * ignoring other actions.
 */
package unnamed;

class WindowClosedListener implements ActionEventListener {
    final Slot window;

    WindowClosedListener(Slot window) {
        this.window = window;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.WINDOW_CLOSED_BY_USER) {
            window.items.remove(window);
        }
    }
}
