/*
 * Four screen sides, in the order left, top, right, bottom.
 */
package unnamed;

public enum ScreenEdge {
	LEFT, TOP, RIGHT, BOTTOM
}
