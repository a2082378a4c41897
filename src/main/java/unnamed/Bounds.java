/*
 * Holds package-visible integer minimum and maximum x and y limits.
 */
package unnamed;

class Bounds {
	int minX;
	int minY;
	int maxX;
	int maxY;
}
