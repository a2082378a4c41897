/*
 * Records the current unit's input flags as bits each frame and counts the frames. save writes the
 * count as an int followed by the buffered bits. Frames without a live unit are neither recorded
 * nor counted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ReplayRecorder {
	private static final Logger LOG = Logger.getLogger(ReplayRecorder.class);
	private Game game;
	private int count;
	private PacketBuffer writer = new PacketBuffer();

	public ReplayRecorder(Game game) {
		this.game = game;
	}

	public int getCount() {
		return count;
	}

	public void recordFrame() {
		try {
			Colors settings = game.getClientState();
			if (!settings.hasLiveUnit()) return;
			count++;
			boolean[] commands = settings.getCurrentUnit().getInputs();
			for (int i = 0; i < commands.length; i++) {
				writer.writeBoolean(commands[i]);
			}
		} catch (Exception e) {
			LOG.error(e, e);
		}
	}

	public void save(File file) {
		try {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeInt(count);
			// The recording buffer is not cleared, so a later save also includes every earlier
			// frame.
			buffer.write(writer.toByteArray());
			StreamUtil.writeBytes(buffer.toByteArray(), file);
		} catch (IOException e) {
			LOG.error(e, e);
		}
	}
}
