/*
 * Wraps a GameServerInfo so it can be written to and read from bit streams through
 * GameServerInfo's serializer.
 */
package unnamed;

public class PartHolder extends BaseServerConfig {

    /**
     * The model for the holder.
     */
    private GameServerInfo model;

    /**
     * @return The model.
     */
    public GameServerInfo getModel() { return this.model; }

    /**
     * Leaves the model null until read fills it, so getModel and write need a read first when this
     * constructor is used.
     */
    public PartHolder() {
    }

    public PartHolder(GameServerInfo g) {
        this.model = g;
    }

    @Override
    public void read(BitInputStream input) {
        // Replaces any model set earlier with the decoded one.
        this.model = (GameServerInfo) GameServerInfo.SERIALIZER.read(input);
    }

    @Override
    public void write(BitOutputStream output) {
        GameServerInfo.SERIALIZER.write(model, output);
    }
}
