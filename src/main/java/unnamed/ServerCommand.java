package unnamed;

public class ServerCommand extends Command {

    private Game client;

    public ServerCommand(String name, Game client) {
        super(name);
        this.client = client;
    }

    /**
     * Running this command disposes the game client. The parameters are ignored.
     */
    @Override
    protected void execute(ColorOption output, String... params) {
        client.dispose();
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

}
