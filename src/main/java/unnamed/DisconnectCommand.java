/*
 * Runs as the "disconnect" command: when the server session has no state it writes a colored error
 * line to out and stops; otherwise it calls the UI manager's changeMusic with null. It reports no
 * default or current value.
 */
package unnamed;

/**
 * Disconnects the local client from the server.
 *
 */
public class DisconnectCommand extends Command {
    private Game game;

    public DisconnectCommand(Game game) {
        super("disconnect");

        this.game = game;
    }

    protected void execute(ColorOption out, String... args) {
        ServerSession manager = this.game.getServerState();

        if (!manager.hasState()) {
            out.setOption(out.getFallbackColorName() + "You must be connected to a server to disconnect.", true);
            return;
        }

        this.game.getUiManager().changeMusic((String)null);
    }

    public String getDefaultValue() {
        return null;
    }

    public String getCurrentValue() {
        return null;
    }

}
