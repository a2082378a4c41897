package unnamed;

/**
 * Presses Register again when the account form reports start, so the key is now submitted; other
 * events are ignored.
 */
class GameListener implements StatusListener {
    final RegisterButtonListener owner;

    GameListener(RegisterButtonListener holder) {
         this.owner = holder;
    }

    public void onStop() {
    }

    public void onStart() {
         this.owner.panel.registerButton.press();
    }

    public void onStatus(String type, String value) {
    }
}
