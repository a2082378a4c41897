/*
 * Codec for Defaults that writes no bits and reads by building a fresh Defaults.
 */
package unnamed;

class DefaultsSerializer implements Codec {
	public Defaults read(BitInputStream cs) {
		return new Defaults();
	}

	public void writeState(Defaults defaults, BitOutputStream ap) {}

	public void write(Object o, BitOutputStream ap) {
		writeState((Defaults)o, ap);
	}
}
