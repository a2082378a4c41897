/*
 * Declares four abstract operations; defaults holds one MappingCodec instance, shared by
 * everything that reads the array.
 */
package unnamed;

abstract class NodeVisitor {
	public static NodeVisitor[] defaults = {
			new MappingCodec()
	};

	abstract Object visitInput(CodecInfo packet, BitReader in);

	abstract Object visitContext(SoundMixer packet, Bounds bits, Object in);

	abstract void visitValue(Object value);

	abstract int visitIndex(PacketDecoder packet, Object value);
}
