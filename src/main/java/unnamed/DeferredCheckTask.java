package unnamed;

class DeferredCheckTask implements Runnable {
  final Updater owner;
  DeferredCheckTask(Updater owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Reads the readiness state at the moment this task runs, not when it was created.
    boolean enabled = owner.updateService.isReady();
    owner.errors.add(new DeferredToggle(this, enabled));
  }
}
