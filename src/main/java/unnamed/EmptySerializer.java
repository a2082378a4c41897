/*
 * Codec for CodecHolder that carries no data: reading consumes no bits and returns a new holder,
 * and writing emits nothing.
 */
package unnamed;

class EmptySerializer implements Codec<CodecHolder> {

	@Override
	public CodecHolder read(BitInputStream bitInputStream) {
		return new CodecHolder();
	}

	@Override
	public void write(CodecHolder holder, BitOutputStream bitOutputStream) {
	}

}
