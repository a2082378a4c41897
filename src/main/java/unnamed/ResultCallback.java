package unnamed;

public interface ResultCallback {
  /**
   * Receives a Level2 result.
   */
  void onResult(Level2 result);
}
