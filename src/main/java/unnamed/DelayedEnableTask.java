/*
 * A guarded task whose work clones the map editor's selection, passing true.
 */
package unnamed;

class DelayedEnableTask extends GuardedTask {

  final MapEditor owner;

  DelayedEnableTask(MapEditor owner, Host host) {
    super(host);
    this.owner = owner;
  }

  @Override
  public void doWork() {
    owner.cloneSelected(true);
  }

}
