package unnamed;

/**
 * Runs the owner's action as a guarded task on the given host.
 */
class ActionAdapter extends GuardedTask {
    final TaskOwner owner;

    ActionAdapter(TaskOwner taskOwner, Host host) {
         super(host);
         this.owner = taskOwner;
    }

    @Override
    public void doWork() {
         owner.performAction();
    }
}
