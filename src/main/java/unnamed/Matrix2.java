package unnamed;

/**
 * A 2x2 matrix, used for rotations. A vector (x, y) maps to (x * a + y * c, x * b + y * d), so
 * a and b are the first column and c and d the second.
 */
public class Matrix2 {
	public float a;
	public float b;
	public float c;
	public float d;

	/** The rotation by the given angle in degrees. */
	public Matrix2(float angle) {
		setRotation(angle);
	}

	/**
	 * Copies the four fields, so later changes to other do not affect this matrix.
	 */
	public Matrix2(Matrix2 other) {
		set(other);
	}

	/** Makes this the rotation by the given angle in degrees, counter-clockwise. */
	public void setRotation(float angle) {
		float cos = MathUtils.cosDegrees(angle);
		float sin = MathUtils.sinDegrees(angle);
		a = cos;
		b = sin;
		c = -sin;
		d = cos;
	}

	public void set(Matrix2 other) {
		a = other.a;
		b = other.b;
		c = other.c;
		d = other.d;
	}

	/** Makes this other times this: applying the result applies this first, then other. */
	public void multiply(Matrix2 other) {
		// For rotations this adds the angles: 30 then 60 gives the 90 rotation.
		float na = other.a * a + other.c * b;
		float nb = other.b * a + other.d * b;
		float nc = other.a * c + other.c * d;
		float nd = other.b * c + other.d * d;
		a = na;
		b = nb;
		c = nc;
		d = nd;
	}

	/**
	 * Printed row by row, as [a, c; b, d], because a and b form the first column.
	 */
	public String toString() {
		return "[" + a + ", " + c + "; " + b + ", " + d + "]";
	}
}
