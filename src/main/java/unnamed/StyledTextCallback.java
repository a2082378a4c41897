/*
 * Callback with one method, apply, which receives a StyledText to act on.
 */
package unnamed;

public interface StyledTextCallback {
    void apply(StyledText st);
}
