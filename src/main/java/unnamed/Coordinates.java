/*
 * Mutable integer x and y pair, with a shared PairCodec instance exposed as CODEC.
 */
package unnamed;

public class Coordinates {
	public static final Codec CODEC = new PairCodec();
	private int x;
	private int y;

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}
}
