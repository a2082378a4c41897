/*
 * A codec that writes a Coordinates as two ints, x then y, and reads them back in the same order.
 */
package unnamed;

class PairCodec implements Codec {
	public Coordinates read(BitInputStream in) {
		Coordinates qu = new Coordinates();
		qu.setX(in.readInt());
		qu.setY(in.readInt());
		return qu;
	}

	public void write(Coordinates qu, BitOutputStream out) {
		out.writeInt(qu.getX());
		out.writeInt(qu.getY());
	}

	public void write(Object o, BitOutputStream out) {
		write((Coordinates) o, out);
	}
}
