/*
 * A 2D point with orientation tests. The sign of the cross product of p2-p1 and p3-p1 classifies
 * three points: negative is a left turn, positive is a right turn, and zero (collinear) is
 * neither. For example, (0,0), (1,0), (0,1) gives 1, a right turn.
 */
package unnamed;

final class Point2D {
	
	protected double x;
	protected double y;
	
	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
	}
	/**
	 * The three values are the homogeneous cross product of (x, y, 1) and (vect.x, vect.y, 1),
	 * with the constant term moved first.
	 */
	public LinearForm2D crossVector(Point2D vect) {
		return new LinearForm2D(x*vect.y - y*vect.x, y - vect.y, vect.x - x);
	}
	private static final double orientation(Point2D p1, Point2D p2, Point2D p3) {
		return (p2.x - p1.x)*(p3.y - p1.y)-(p2.y - p1.y)*(p3.x - p1.x);
	}
	private static final boolean isPositive( double num ) {
		if(num > 0.0)
			return true;
		else
			return false;
	}

	private static final boolean isNegative( double num ) {
		if(num < 0.0 )
			return true;
		else
			return false;
	}
	public static final boolean isLeftTurn( Point2D p1, Point2D p2, Point2D p3 ) {
	   return isNegative(orientation(p1, p2, p3));
	}

	public static final boolean isRightTurn( Point2D p1, Point2D p2, Point2D p3 ) {
		return isPositive(orientation(p1, p2, p3));
	}
	public String toString() {
		return (new StringBuilder()).append(" (").append(x).append(", ").append(y).append(")  ").toString();
	}
}
