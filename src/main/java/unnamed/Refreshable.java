package unnamed;

/** Implemented by objects that can be refreshed. */
public interface Refreshable {
  /** Refreshes this object. */
  void refresh();
}
