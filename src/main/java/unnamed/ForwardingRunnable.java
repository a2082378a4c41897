/*
 * Runnable that, when run, passes its stored path and start and end indexes to the game client's
 * onClick.
 */
package unnamed;

class ForwardingRunnable implements Runnable {
    final Owner owner;
    private final ProgressPhase path;
    private final int startIndex;
    private final int endIndex;

    ForwardingRunnable(Owner owner, ProgressPhase path, int startIndex, int endIndex) {
        this.owner = owner;
        this.path = path;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        owner.game.client.onClick(path, startIndex, endIndex);
    }
}
