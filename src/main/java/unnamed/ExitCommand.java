/*
 * Named command that disposes the game client when run, ignoring its parameters and output; it
 * holds no value, so both getters return null.
 */
package unnamed;

public class ExitCommand extends Command {

    private Game client;

    public ExitCommand(String name, Game client) {
        super(name);
        this.client = client;
    }

    @Override
    protected void execute(ColorOption output, String... params) {
        client.dispose();
    }

    @Override
    public String getCurrentValue() {
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

}
