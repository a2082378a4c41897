/*
 * Immutable wrapper holding a single float time value, read back through getValue.
 */
package unnamed;

public class Duration {
    private final float value;

    public Duration(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
