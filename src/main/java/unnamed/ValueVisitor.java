/*
 * Codec contract: read a configuration from bits, create and reset per-stream state, decode, and
 * synthesize samples into a float array; IMPLEMENTATIONS holds one FloorCodec and one
 * SpectrumCodec.
 */
package unnamed;

abstract class ValueVisitor {

    public static ValueVisitor[] IMPLEMENTATIONS = new ValueVisitor[]{new FloorCodec(), new SpectrumCodec()};

    abstract Object readConfig(CodecInfo info, BitReader reader);

    abstract Object createState(SoundMixer mixer, Bounds bounds, Object config);

    abstract void reset(Object state);

    abstract Object decode(PacketDecoder sampler, Object state, Object config);

    abstract int synthesize(PacketDecoder sampler, Object state, Object config, float[] dest);

}
