package unnamed;

class DeferredCheckTask implements Runnable {
  final Updater owner;
  DeferredCheckTask(Updater owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Runs the update here, on this task's thread, and hands its result to the screen.
    boolean enabled = owner.updateService.update();
    owner.errors.post(new DeferredToggle(this, enabled));
  }
}
