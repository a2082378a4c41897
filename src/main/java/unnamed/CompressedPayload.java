package unnamed;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class CompressedPayload extends ComponentBase {
	private static final Logger log = Logger.getLogger(CompressedPayload.class);
	/**
	 * One dictionary is shared by every instance for both compressing and decompressing.
	 */
	private static final LzmaEncoderOptions dictionary = new LzmaEncoderOptions(512);

	private boolean compressed;
	private byte[] data;

	public CompressedPayload(Game game) {
		super(game);
	}

	/** call me to compress down the given configuration */
	public CompressedPayload(Game game, Config ku) {
		this(game);
		try {
			this.data = GameSettings.serialize(ku);
			final byte[] bs = LzmaFileCodec.compress(this.data, dictionary);
			// The compressed form is kept only when it is smaller. For example, 300 bytes that
			// compress to 310 stay raw, with the flag false.
			if(bs.length < this.data.length) {
				this.compressed = true;
				this.data = bs;
			}
		} catch(Exception e) {
			// If serialization fails, data stays null.
			log.error(e, e);
		}
	}

	@Override
	public void execute() {
		// need to recreate the new settings object
		try {
			// Decompressed output is bounded by the dictionary's size.
			final byte[] bs = this.compressed ? LzmaFileCodec.decompress(this.data, dictionary.dictionarySize) : this.data;
			final GameSettings ke = new GameSettings(this.getOwner());
			ke.deserialize(bs);
			this.getOwner().getClientState().setStatsTable(ke);
		} catch(Exception e) {
			log.error(e, e);
		}
	}

	@SneakyThrows
	public void read(BitInputStream cs) {
		compressed = cs.readBoolean();
		// up to 4K bytes of data
		data = new byte[cs.readUnsigned(12)];
		cs.read(data);
	}

	public void write(BitOutputStream ap) throws IOException {
		ap.writeBoolean(compressed);
		ap.writeBits(12, data.length);
		ap.write(data);
	}
}
