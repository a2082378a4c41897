package unnamed;

/**
 * Defers onFieldTyped for one field; index tells the panel which field changed.
 */
class IndexedTask2 implements Runnable {
  final UuidInputPanel owner;
  private final int index;

  IndexedTask2(UuidInputPanel owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public void run() {
    owner.onFieldTyped(index);
  }
}
