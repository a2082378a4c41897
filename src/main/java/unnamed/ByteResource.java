/*
 * Holds a byte blob of mode state. One constructor writes a command byte and the owner's mode
 * extra state into it. The read and write methods move the blob through bit streams behind a
 * 12-bit length. The execute method reads the command byte back and hands the rest to the owner's
 * mode.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ByteResource extends ComponentBase {
    private final static Logger LOG = Logger.getLogger(ByteResource.class);
    private byte[] payload;

    public ByteResource(final Game game) {
        super(game);
    }

    public ByteResource(final Game game, final Config config, final byte cmdId) {
        this(game);

        try {
            final PacketBuffer pb = new PacketBuffer();
            pb.writeByte(cmdId);

            getOwner().getMode().writeExtraState(cmdId, pb);

            payload = pb.toByteArray();
        } catch (Exception e) {
            LOG.error(e, e);
        }
    }

    @Override
    public void execute() {
        try {
            final Packet in = new Packet(payload);
            final byte index = in.readByte();

            getOwner().getMode().readExtraState(index, in);
        } catch (Exception e) {
            LOG.error(e, e);
        }
    }

    public void read(final BitInputStream in) {
        try {
            // The length is read as 12 bits, so a payload read here holds at most 4095 bytes, the
            // same width write emits.
            final int length = in.readUnsigned(12);
            payload = new byte[length];
            in.read(payload);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void write(final BitOutputStream out) throws IOException {
        out.writeBits(12, payload.length);
        out.write(payload);
    }

    /**
     * Lets any throwable from read leave without a checked declaration: the cast to T is erased,
     * so the throwable itself is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
