package unnamed;

/**
 * Clears the editor's loaded textures and fonts and marks the play test session ready.
 */
class ResetGameTask implements Runnable {
    final PlayTestSession game;

    ResetGameTask(PlayTestSession session) {
        this.game = session;
    }

    public void run() {
        this.game.editor.getResources().getTextureManager().clear();
        this.game.editor.getResources().getDataManager().clear();
        // The editor canvas stops repainting before the game is marked ready.
        this.game.editor.getCanvas().setRepaintEnabled(false);
        this.game.gameReady = true;
    }
}
