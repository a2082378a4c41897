/*
 * Enumerates the four sides LEFT, RIGHT, TOP and BOTTOM.
 */
package unnamed;

public enum Side {

    LEFT, RIGHT, TOP, BOTTOM
}
