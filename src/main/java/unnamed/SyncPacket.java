/*
 * Carries per-player sync data as an opaque byte array. The delta-flag constructor encodes a
 * 10-bit level and tracked stats for each player slot. read and write move the bytes with a 12-bit
 * length prefix. execute decodes them against getColors().getPlayers() and refreshes the
 * scoreboard. Encoder and decoder must walk the same slots in the same order.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import org.apache.log4j.Logger;

public class SyncPacket extends ComponentBase {
	private static final Logger log = Logger.getLogger(SyncPacket.class);

	private byte[] data;

	/**
	 * Leaves data null until read fills it.
	 */
	public SyncPacket(Game game) {
		super(game);
	}

	public SyncPacket(Game game, boolean delta) {
		super(game);
		try {
			PacketBuffer out = new PacketBuffer();
			out.writeBoolean(delta);
			boolean writeAll = !delta;

			// Writes the slot's 10-bit ping, which setLevel keeps in 0..999.
			for (PlayerSlot slot : getOwner().getClientState().getPlayers()) {
				out.writeBits(10, slot.getLevel());
				PlayerStats st = slot.getStats();
				boolean changed = true;
				// In non-delta mode, a changed flag precedes each slot's stats and the stats
				// follow only when the flag is set. In delta mode, stats are always written and no
				// flag is sent.
				if (writeAll) {
					changed = st.anyTrackedChanged();
					out.writeBoolean(changed);
				}
				if (changed) {
					st.writeTracked(out, writeAll);
				}
			}

			data = out.toByteArray();
		} catch (Exception e) {
			log.error(e, e);
		}
	}

	@Override
	public void execute() {
		Packet serverSlotData = new Packet(data);
		try {
			// Mirrors the encoder: the leading boolean is the delta flag.
			boolean writeAll = !serverSlotData.readBoolean();
			for (PlayerSlot slot : getColors().getPlayers()) {
				slot.setLevel(serverSlotData.readBits(10));
				boolean changed = true;
				if (writeAll)
					changed = serverSlotData.readBoolean();
				if (changed)
					slot.getStats().applyTracked(serverSlotData, writeAll);
			}
			getOwner().getClientState().refreshScoreboard();
		} catch (Exception e) {
			if (e instanceof EOFException) {
				log.error("EOF on sbs: " + getColors().getPlayers());
			} else
				log.error(e, e);
		}
	}

	public void read(BitInputStream in) {
		try {
			// The 12-bit prefix holds lengths from 0 to 4095.
			data = new byte[in.readUnsigned(12)];
			in.read(data);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void write(BitOutputStream out) throws IOException {
		out.writeBits(12, data.length);
		out.write(data);
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
