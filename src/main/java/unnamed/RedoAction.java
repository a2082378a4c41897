package unnamed;

/**
 * An editor action that redoes the last undone operation in the game's world editor.
 *
 * It logs a message if no redos are available, then refreshes the state.
 */
public class RedoAction extends HostedComponent {

    final ErrorLog game;

    public RedoAction(ErrorLog game) {
        super(game, "Redo");
        this.game = game;
    }

    /**
     * Executes the redo action. If there are no more actions to redo, logs a notification.
     * Regardless, it also refreshes the current state of the game.
     */
    @Override
    public void execute() {
        // Running out of redos only logs a message.
        if (!game.getCurrentEditor().getUndoHistory().redo()) {
            ErrorLog.logger.info("<beep>  no more redos");
        }
        // Runs whether or not a redo was available.
        game.refreshState();
    }
}
