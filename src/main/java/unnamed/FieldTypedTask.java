/*
 * Runnable that calls the owner panel's onFieldTyped with the index fixed at construction each
 * time it runs.
 */
package unnamed;

class FieldTypedTask implements Runnable {
  final UuidInputPanel owner;
  private final int index;

  FieldTypedTask(UuidInputPanel owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public void run() {
    owner.onFieldTyped(index);
  }
}
