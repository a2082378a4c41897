/*
 * A Runnable that, when run, marks the listener's host as dirty.
 */
package unnamed;

class FlagResetTask implements Runnable {
    final LayerChangeListener owner;

    FlagResetTask(LayerChangeListener owner) {
      this.owner = owner;
    }

    public void run() {
      owner.host.dirty = true;
    }
  }
