/*
 * Mutable settings holder with three ints, level, capacity and spacing, defaulting to 1, 420 and
 * 10, plus a shared codec in defaultSerializer.
 */
package unnamed;

public class Option {
	public static final OptionCodec defaultSerializer = new BasicGameModeConfigSerializer();

	private int level = 1;
	private int capacity = 420;
	private int spacing = 10;

	public Option() {
		super();

	}

	public int getCapacity() {
		return this.capacity;
	}

	public void setCapacity(final int c) {
		this.capacity = c;
	}

	public int getSpacing() {
		return this.spacing;
	}

	public void setSpacing(final int d) {
		this.spacing = d;
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(final int a) {
		this.level = a;
	}
}
