package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ByteDataMessage
extends ComponentBase {
    private static final Logger logger = Logger.getLogger(ByteDataMessage.class);
    private byte[] data;

    public ByteDataMessage(Game game) {
        super(game);
    }

    /**
     * Captures every slot's stats and then the mode state into one byte array. On failure it logs
     * the error and leaves data null.
     */
    public ByteDataMessage(Game game, GameMode gameMode) {
        super(game);
        try {
            PacketBuffer packetBuffer = new PacketBuffer();
            for (PlayerSlot playerSlot : this.getOwner().getClientState().getPlayers()) {
                playerSlot.getStats().writeUntracked(packetBuffer);
            }
            gameMode.handleEvent(packetBuffer);
            data = packetBuffer.toByteArray();
        }
        catch (Exception exception) {
            logger.error(exception, (Throwable) exception);
        }
    }

    @Override
    public void execute() {
        // Must read in the same order the constructor wrote: slot stats first, then the mode.
        Packet seekableByteInput = new Packet(data);
        try {
            for (PlayerSlot playerSlot : this.getOwner().getClientState().getPlayers()) {
                playerSlot.getStats().applyUntracked(seekableByteInput);
            }
            this.getOwner().getMode().onRoundBegin(seekableByteInput);
        }
        catch (Exception exception) {
            logger.error(exception, (Throwable) exception);
        }
    }

    @Override
    public void read(BitInputStream bitInputStream) {
        try {
            // The length prefix is 12 bits, so the data can hold at most 4095 bytes.
            data = new byte[bitInputStream.readUnsigned(12)];
            bitInputStream.read(data);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void write(BitOutputStream bitOutputStream) throws IOException {
        // Writes only the low 12 bits of the length, so arrays longer than 4095 bytes cannot be
        // read back.
        bitOutputStream.writeBits(12, data.length);
        bitOutputStream.write(data);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
