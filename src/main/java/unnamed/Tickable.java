package unnamed;

/**
 * Single-method interface for objects that perform an update step.
 */
public interface Tickable {
  void update();
}
