/*
 * Guarded task whose work step runs the owning ActionTask's execute on each call.
 */
package unnamed;

class ActionAdapter extends GuardedTask {
    final ActionTask owner;

    ActionAdapter(ActionTask taskOwner, Host host) {
         super(host);
         this.owner = taskOwner;
    }

    @Override
    public void doWork() {
         owner.execute();
    }
}
