package unnamed;

/**
 * Connects the client when the status reports start; other events are ignored.
 */
class GameListener implements StatusListener {
    final RegisterButtonListener owner;

    GameListener(RegisterButtonListener holder) {
         this.owner = holder;
    }

    public void onStop() {
    }

    public void onStart() {
         this.owner.client.connector.connect();
    }

    public void onStatus(String type, String value) {
    }
}
