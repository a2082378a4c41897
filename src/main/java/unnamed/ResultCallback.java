package unnamed;

public interface ResultCallback {
  /**
   * Receives a ExperienceLevel result.
   */
  void onResult(ExperienceLevel result);
}
