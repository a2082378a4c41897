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
        // The editor canvas stops repainting before the game is marked ready.
        this.game.editor.getCanvas().setRepaintEnabled(false);
        this.game.gameReady = true;
    }
}
