/*
 * Carries a game mode's state as an opaque byte array. The Config constructor snapshots the
 * owner's mode into the array through a PacketBuffer. write and read move the array over a bit
 * stream behind a 12-bit length, and execute hands the bytes back to the mode's readState.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ByteArrayPacket extends ComponentBase {
    private static final Logger LOG = Logger.getLogger(ByteArrayPacket.class);
    private byte[] data;

    public ByteArrayPacket(Game aGame) {
        super(aGame);
    }

    public ByteArrayPacket(Game aGame, Config aConfig) {
        this(aGame);
        // A failure while the state is written is only logged, so data stays null.
        try {
            PacketBuffer packetBuffer = new PacketBuffer();
            getOwner().getMode().writeState(packetBuffer);
            data = packetBuffer.toByteArray();
        } catch (Exception e) {
            LOG.error(e, e);
        }
    }

    @Override
    public void execute() {
        try {
            Packet packet = new Packet(data);
            getOwner().getMode().readState(packet);
        } catch (Exception e) {
            LOG.error(e, e);
        }
    }

    public void read(BitInputStream bitStream) {
        try {
            // The 12-bit length prefix holds 0 to 4095, so payloads stay within that many bytes.
            data = new byte[bitStream.readUnsigned(12)];
            bitStream.read(data);
        } catch (Throwable e) {
            // sneakyThrow rethrows the caught exception unchanged, so read needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    public void write(BitOutputStream bitStream) throws IOException {
        bitStream.writeBits(12, data.length);
        bitStream.write(data);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
