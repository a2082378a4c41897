package unnamed;

import java.awt.Point;

/**
 * 2D vector and point supporting both mutable in-place and immutable value semantics.
 *
 * <p>Immutable methods (e.g. {@link #plus}, {@link #transformed}) return new instances
 * and leave this vector unchanged. Mutable in-place methods (e.g. {@link #addInPlace},
 * {@link #normalize}) modify this instance directly.</p>
 */
public class Vec2 {
    /** X-coordinate (or x-component of the vector). */
    public float x;
    /** Y-coordinate (or y-component of the vector). */
    public float y;

    /** Creates a zero vector (0, 0). */
    public Vec2() {
    }

    /** Creates a unit vector pointing in the direction of the given angle in degrees. */
    public Vec2(float angle) {
        // The direction is (cos, sin) of the angle, so 0 degrees gives (1, 0) and 90 degrees gives
        // about (0, 1).
        this(MathUtils.cosDegrees(angle), MathUtils.sinDegrees(angle));
    }

    /** Creates a copy of the given vector. */
    public Vec2(Vec2 vector) {
        // A null vector throws NullPointerException when its fields are read.
        this(vector.x, vector.y);
    }

    /** Creates a vector with the given components. */
    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Creates a vector from a point. */
    public Vec2(Point point) {
        // The int coordinates widen to float, which is exact only up to 2^24; 16777217 becomes
        // 16777216.
        this(point.x, point.y);
    }

    /**
     * Converts a flat array of (x, y) pairs into an array of {@link Vec2}.
     * The input array length must be even.
     */
    public static Vec2[] fromFloats(float... values) {
        // An odd length leaves the last x without a y, so it is rejected; an empty array gives an
        // empty result.
        if ((values.length & 1) != 0) {
            // Three values, for example, leave one x without a y.
            throw new IllegalArgumentException();
        }
        // The result has half as many entries as the input; six floats give three vectors.
        Vec2[] result = new Vec2[values.length / 2];
        for (int i = 0; i < values.length; i += 2) {
            // i >> 1 is the pair index; values at i = 4 and 5 become result[2].
            result[i >> 1] = new Vec2(values[i], values[i + 1]);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // This shortcut also makes a vector holding NaN equal to itself when it is the same
        // instance.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class is compared, so a subclass instance is never equal to a Vec2 even
        // with the same components.
        if (obj.getClass() != getClass()) {
            return false;
        }
		Vec2 other = (Vec2) obj;
        // Float == is used, so 0.0f equals -0.0f and NaN is never equal, not even to itself.
        if (x == other.x && y == other.y) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0f into 0.0f, so components that compare equal hash the same.
        return 31 * Float.floatToIntBits(x + 0.0f) + Float.floatToIntBits(y + 0.0f);
    }

    /** Sets this vector's components from another vector. */
    public void set(Vec2 other) {
        x = other.x;
        y = other.y;
    }

	/** Sets this vector's components to the given values. */
	public void set(float newX, float newY) {
      x = newX;
      y = newY;
    }

    /** Adds another vector to this one in-place. */
    public void addInPlace(Vec2 other) {
        x += other.x;
        y += other.y;
    }

    /** Subtracts another vector from this one in-place. */
    public void subtractInPlace(Vec2 other) {
        x -= other.x;
        y -= other.y;
    }

    /** Multiplies both components by a scalar in-place. */
    public void scaleInPlace(float scalar) {
        x *= scalar;
        y *= scalar;
    }

	/** Returns a new vector scaled by the given scalar. */
    public Vec2 scaled(float scalar) {
        return new Vec2(x * scalar, y * scalar);
    }

    /** Returns a new vector equal to this plus the given vector. */
    public Vec2 plus(Vec2 other) {
        return new Vec2(x + other.x, y + other.y);
    }

    /** Returns a new vector equal to this minus the given vector. */
    public Vec2 minus(Vec2 other) {
        return new Vec2(x - other.x, y - other.y);
    }

    /** Returns the dot product of this vector and the given vector. */
    public float dot(Vec2 other) {
        // The result is zero for perpendicular vectors; (1, 0) and (0, 1) give 0.
        return x * other.x + y * other.y;
    }

    /** Returns the dot product of this vector and a unit vector at the given angle. */
    public float dotWithAngle(float degrees) {
        // This is the projection onto the angle's direction; (2, 3) at 0 degrees gives 2.
        return dotWith(MathUtils.cosDegrees(degrees), MathUtils.sinDegrees(degrees));
    }

    /** Returns the dot product of this vector and the given (x, y) components. */
    public float dotWith(float otherX, float otherY) {
        return x * otherX + y * otherY;
    }

    /** Returns the z-component of the 2D cross product with the given vector. */
    public float cross(Vec2 other) {
        // The result is positive when the other vector lies counter-clockwise of this one in a
        // y-up frame; (1, 0) cross (0, 1) is 1, and the reverse order gives -1.
        return x * other.y - y * other.x;
    }

    /** Returns the magnitude of this vector. */
    public float length() {
        return MathUtils.sqrt(x * x + y * y);
    }

    /** Returns the squared magnitude of this vector (avoids the sqrt). */
    public float lengthSquared() {
        return x * x + y * y;
    }

    /** Sets both components to zero. */
    public void setZero() {
        x = 0.0f;
        y = 0.0f;
    }

	/**
	 * Rotates this vector in place by the specified angle relative to origin.
	 *
	 * @param angle the angle in degrees to rotate by.
	 */
	public void rotate (float angle) {
      // Both values are computed once and used for both components.
      float radCos = MathUtils.cosDegrees(angle);
      float radSin = MathUtils.sinDegrees(angle);
      // The new x goes into a temporary, because the y line must still read the old x.
      float newX = x * radCos - y * radSin;
      y = x * radSin + y * radCos;
      x = newX;
    }
    /** Normalizes this vector to unit length in-place. Returns the original length. */
  public float normalize() {
        float length = length();
        // A zero vector is left unchanged and 0 is returned, with no division by zero.
        if (length != 0.0f) {
            x /= length;
            y /= length;
        }
        return length;
    }

    /** Returns a new unit vector in the same direction as this vector. */
    public Vec2 normalized() {
        // The copy is normalized, so this vector is untouched; a zero vector gives a zero copy.
        Vec2 result = new Vec2(this);
        result.normalize();
        return result;
    }

    /** Returns this vector rotated 90 degrees counter-clockwise. */
    public Vec2 perpendicular() {
        // The length is kept; (1, 0) becomes (0, 1) and (0, 1) becomes (-1, 0).
        return new Vec2(-y, x);
    }

    /** Returns a new vector that is the negation of this vector. */
    public Vec2 negated() {
        return new Vec2(-x, -y);
    }

	/**
	 * Returns a new vector with the same components as this vector.
	 * @return the copy.
	 */
  public Vec2 copy () {
    return new Vec2(this);
	}

    /** Negates this vector's components in-place. */
	public void negate() {
      x = -x;
      y = -y;
    }

	/**
	 * Returns a new vector representing this vector rotated by the specified angle relative to origin.
	 * This vector remains unchanged.
	 *
	 * @param angle the angle in degrees to rotate by.
	 */
	public Vec2 rotated (float angle) {
      float radCos = MathUtils.cosDegrees(angle);
      float radSin = MathUtils.sinDegrees(angle);
      // Both components read the unchanged x and y, so no temporary is needed; (1, 0) rotated by
      // 90 gives about (0, 1) after float rounding.
      return new Vec2(x * radCos - y * radSin, x * radSin + y * radCos);
    }
    /** Returns the squared Euclidean distance to the given vector. */
  public float distanceSquared(Vec2 other) {
        float dx = x - other.x;
        float dy = y - other.y;
        // (0, 0) to (3, 4) gives 25.
        return dx * dx + dy * dy;
    }

    /** Returns the Euclidean distance to the given vector. */
    public float distance(Vec2 other) {
        return MathUtils.sqrt(distanceSquared(other));
    }

    /** Transforms this vector in-place by the given 2x2 matrix. */
    public void transformInPlace(Matrix2 transform) {
        // The old x is kept until y is computed from it; m01 is applied to y here.
        float x2 = x * transform.a + y * transform.c;
        y = x * transform.b + y * transform.d;
        x = x2;
    }

    /** Returns a new vector equal to this vector transformed by the given 2x2 matrix. */
    public Vec2 transformed(Matrix2 transform) {
        // This matches transformInPlace, but it builds a new vector and leaves this one unchanged.
        return new Vec2(x * transform.a + y * transform.c, x * transform.b + y * transform.d);
    }

    /** Transforms this vector in-place by the transpose of the given 2x2 matrix. */
    public void transformTransposedInPlace(Matrix2 transform) {
        // The matrix is read transposed, with m10 and m01 swapped compared to transformInPlace.
        float x2 = x * transform.a + y * transform.b;
        y = x * transform.c + y * transform.d;
        x = x2;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append('(');
        // Floats print in Java's default form with no space, so (1, 2) prints as "(1.0,2.0)".
        s.append(x);
        s.append(',');
        s.append(y);
        s.append(')');
        return s.toString();
    }

    /** Converts this vector to an integer-valued {@link Point}, rounding each component. */
    public Point toPoint() {
        // Math.round rounds halves up, so -0.5 becomes 0 and 0.5 becomes 1.
        return new Point(Math.round(x), Math.round(y));
    }

    /** Shared {@link BotProvider} instance for {@link Vec2}. */
    public static final BotProvider DEFAULT_INSTANCE = new VectorSerializer();
}
