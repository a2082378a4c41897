/*
 * Four screen directions plus next and previous steps.
 */
package unnamed;

public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    NEXT,
    PREVIOUS
}
