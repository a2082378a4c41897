/*
 * Declares the contract for codec handlers and keeps three concrete handlers in one shared static
 * array, in a fixed order.
 */
package unnamed;

/** Abstract codec handler. */

abstract class EntryHandler {

	/**
	 * Each handler is created once, when this class is loaded.
	 */
	public static EntryHandler[] implementations = { new ResidueCodec(), new ChannelCompactor(), new ZeroSkipSampler() };

	abstract Object create(CodecInfo info, BitReader source);

	abstract Object read(SoundMixer target, Bounds frame, Object state);

	abstract void release(Object state);

	abstract int decode(PacketDecoder target, Object state, float[][] items, int[] remaining, int budget);
}
