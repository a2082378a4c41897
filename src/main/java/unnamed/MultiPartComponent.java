/*
 * Base for components that act on a list of network objects held as handles. The handles come
 * either from objects given to the constructor or from a bit stream. execute resolves each handle
 * against the owning game and passes the objects, in order, to the subclass's applyStates.
 */
package unnamed;

public abstract class MultiPartComponent extends ComponentBase {
    private Handle[] parts;

    public MultiPartComponent(Game game) {
        super(game);
    }

    public MultiPartComponent(Game game, NetworkObject[] parts) {
        this(game);
        this.parts = new Handle[parts.length];
        for (int i = 0; i < parts.length; ++i)
            this.parts[i] = game.getHandle(parts[i]);
    }

    @Override
    public final void execute() {
        NetworkObject[] p = new NetworkObject[parts.length];

        for (int i = 0; i < p.length; ++i)
            p[i] = parts[i].resolve(getOwner());

        applyStates(p);
    }

    public void read(BitInputStream in) {
        // The count is a 3-bit field, so at most 7 parts fit; write uses the same width.
        int count = in.readUnsigned(3);
        parts = new Handle[count];

        for (int i = 0; i < count; ++i)
            parts[i] = getOwner().getHandle(in, NetworkObject.class);
    }

    public void write(BitOutputStream out) {
        int length = parts.length;
        out.writeBits(3, length);
        for (int i = 0; i < length; ++i) {
            getOwner().writeHandle(out, parts[i]);
        }
    }

    public abstract void applyStates(NetworkObject[] p);
}
