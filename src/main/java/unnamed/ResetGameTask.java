package unnamed;

/**
 * Clears the editor world and marks the play test session ready.
 */
class ResetGameTask implements Runnable {
    final PlayTestSession game;

    ResetGameTask(PlayTestSession session) {
        this.game = session;
    }

    public void run() {
        this.game.editor.getWorld().getEntities().clear();
        this.game.editor.getWorld().getEffects().clear();
        // The toolbar stays disabled once the game is marked ready.
        this.game.editor.getToolbar().setEnabled(false);
        this.game.gameReady = true;
    }
}
