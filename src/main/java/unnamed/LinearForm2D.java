package unnamed;

import org.apache.log4j.Logger;

/**
 * Utility class for testing if a point is on the insideness of a linear form.
 * The representation is ax+by+c.
 */
final class LinearForm2D
{
    private static final Logger logger = Logger.getLogger(LinearForm2D.class);

    /**
     * constant coefficient
     */
    protected double constant;
    /**
     * coefficient of x variable
     */
    protected double coefX;
    /**
     * coefficient of y variable
     */
    protected double coefY;

    /**
     * Create a new linear form with the specified coefficients.
     *
     * @param c the coefficient of the constant term
     * @param x the coefficient of x
     * @param y the coefficient of y
     */
    public LinearForm2D(double c, double x, double y)
    {
        this.constant = c;
        this.coefX = x;
        this.coefY = y;
    }

    /** A constant linear form that evaluates to 1.0 for any input value. */
    public static final LinearForm2D UNIT = new LinearForm2D(1.0, 0.0, 0.0);

    /**
     * Negate this linear form
     *
     * @return a reference to this object (to allow call chaining).
     */
    public LinearForm2D negate()
    {
        // Mutates this instance in place, so calling it on the shared UNIT constant changes UNIT
        // for every user.
        this.constant = -this.constant;
        this.coefX = -this.coefX;
        this.coefY = -this.coefY;
        return this;
    }

    /**
     * Returns the value of this linear form evaluated at the specified position.
     *
     * @param p The position at which this linear form is to be evaluated.
     * @return the value of this linear form at the specified location.
     */
    public double evaluate(Point2D p)
    {
        // For example, the form (1; 2, 3) evaluated at (4, 5) gives 1 + 8 + 15 = 24.
        return this.constant + this.coefX * p.x + this.coefY * p.y;
    }

    /**
     * Returns the the normal orientation of another linear form in relation to
     * this one. This can either point in the same or the opposite directions (or
     * be indeterminate if the other linear form is parallel to this one). If the
     * normals point the same way, the sign of the return value is positive,
     * otherwise it is negative (or zero if they're parallel).
     *
     * @param other the other linear form
     * @return the sign and the length of the cross product.
     */
    public double cross(LinearForm2D other)
    {
        // Only the x and y coefficients are used, so the constant term has no effect; for example
        // (·; 1, 0) crossed with (·; 0, 1) gives 1.
        return this.coefX * other.coefY - this.coefY * other.coefX;
    }

    /**
     * Tests if this form gives a positive value when evaluated at the specified
     * position.
     *
     * @param position the position at which this linear form is to be evaluated
     * @return true if this form gives a positive value when evaluated at the
     *          specified position.
     */
    public boolean isPositiveAt(Point2D position)
    {
        // A point lying exactly on the line (value 0.0) is neither positive nor negative.
        if (evaluate(position) > 0.0)
            return true;
        else
            return false;
    }

    /**
     * Tests if this form gives a negative value when evaluated at the specified
     * position.
     *
     * @param position the position at which this linear form is to be evaluated
     * @return true if this form gives a negative value when evaluated at the
     *          specified position.
     */
    public boolean isNegativeAt(Point2D position)
    {
        if (evaluate(position) < 0.0)
            return true;
        else
            return false;
    }

    /**
     * Calculates the determinant of three linear forms.
     *
     * @param f0 the first linear form
     * @param f1 the second linear form
     * @param f2 the third linear form
     * @return the determinant of three linear forms.
     */
    public static double determinant(LinearForm2D f0, LinearForm2D f1,
                                    LinearForm2D f2)
    {
        // This is the cofactor expansion of the 3x3 matrix whose rows are (constant, coefX,
        // coefY), taken along the constant column.
        return f0.constant * (f1.coefX * f2.coefY - f1.coefY * f2.coefX) - f1.constant
            * (f0.coefX * f2.coefY - f0.coefY * f2.coefX) + f2.constant
            * (f0.coefX * f1.coefY - f0.coefY * f1.coefX);
    }

    /**
     * Tests if three linear forms are oriented clockwise.
     *
     * @param f0 the first linear form
     * @param f1 the second linear form
     * @param f2 the third linear form
     * @return true if the three linear forms are oriented clockwise (false
     *          otherwise)
     */
    public static boolean isClockwise(LinearForm2D f0, LinearForm2D f1,
                                     LinearForm2D f2)
    {
        // A zero determinant, as with parallel or degenerate forms, counts as not clockwise.
        if (LinearForm2D.determinant(f0, f1, f2) < 0.0)
            return true;
        else
            return false;
    }

    /**
     * Returns a representation of this linear form as a String.
     *
     * @return a representation of this linear form as a String.
     */
    public String toString()
    {
        return new StringBuilder(" (").append(this.constant).append("; ").append(this.coefX).append(", ")
                              .append(this.coefY).append(")  ").toString();
    }
}
