package unnamed;

/**
 * A named integer stat with an id and the inclusive range its values may take; RangedValue keeps
 * one value inside such a range.
 */
public class ValueRange {
	private final int id;
	private final String name;
	private final int min;
	private final int max;

	/**
	 * min and max are stored unchecked, so min greater than max is accepted.
	 */
	public ValueRange(int id, String name, int min, int max) {
		this.id = id;
		this.name = name;
		this.min = min;
		this.max = max;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	/**
	 * A stat named hp with id 3 and range 0..100 prints as hp(3)[0..100].
	 */
	public String toString() {
		return name + "(" + id + ")[" + min + ".." + max + "]";
	}
}
