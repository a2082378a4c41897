/*
 * Applies and closes the new-map dialog only when its input validates. On invalid input the dialog
 * stays open unchanged.
 */
package unnamed;

class WindowHider implements Runnable {
    final NewMapDialog window;

    WindowHider(NewMapDialog window) {
        this.window = window;
    }

    public void run() {
        if (window.validateInput()) {
            window.applyChanges();
            window.setVisible(false);
        }
    }
}
