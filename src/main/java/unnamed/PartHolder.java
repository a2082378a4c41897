package unnamed;

public class PartHolder extends BaseServerConfig {

    /**
     * The model for the holder.
     */
    private ServerInfo2 model;

    /**
     * @return The model.
     */
    public ServerInfo2 getModel() { return this.model; }

    /**
     * Leaves model null until readModel fills it.
     */
    public PartHolder() {
    }

    public PartHolder(ServerInfo2 g) {
        this.model = g;
    }

    /**
     * Must use the same serializer as writeModel so that a write and a read round-trip.
     */
    @Override
    public void read(BitInputStream input) {
        this.model = (ServerInfo2) ServerInfo2.SERIALIZER.read(input);
    }

    @Override
    public void write(BitOutputStream output) {
        ServerInfo2.SERIALIZER.write(model, output);
    }
}
