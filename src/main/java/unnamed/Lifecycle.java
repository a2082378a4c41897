package unnamed;

/**
 * A component that supports the start, stop and reset transitions.
 */
public interface Lifecycle {
  /**
   * This interface enforces no order among start, stop and reset.
   */
  void start();
  void stop();
  void reset();
}
