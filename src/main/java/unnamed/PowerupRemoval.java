package unnamed;

/**
 * Sent by the client whose own plane died: elsewhere the plane lets go of its held powerup (the
 * dying client drops a fresh one itself) and is destroyed, and the server counts the death.
 */
public class PowerupRemoval extends ComponentBase {
  private Handle planeRef;

  public PowerupRemoval(Game game) {
    super(game);
  }

  public PowerupRemoval(Game game, Plane plane) {
    this(game);
    this.planeRef = game.getHandle(plane);
  }

  @Override
  public void execute() {
    // Resolves to null when the plane is not known here, and then nothing happens.
    Plane plane = (Plane) this.planeRef.resolve(this.getOwner());
    // The sender has already destroyed its own copy. The server, unless its own damage has
    // already killed the plane, counts the death for all as Plane.takeDamage does.
    if (plane != null && plane.isAlive()) {
      plane.releaseTarget();
      if (this.getOwner().isServer()) {
        this.getOwner().getServer().getDataHandler().sendToAll(
            new KillRewardHandler(this.getOwner(), plane, plane.getDamageTracker()));
      }
      plane.onDestroyed();
    }
  }

  /**
   * Reads the handle in the form that write puts it.
   */
  public void read(BitInputStream in) {
    this.planeRef = this.getOwner().getHandle(in, Plane.class);
  }

  public void write(BitOutputStream out) {
    this.getOwner().writeHandle(out, this.planeRef);
  }
}
