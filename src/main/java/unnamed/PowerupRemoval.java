package unnamed;

/**
 * Sent by the client whose own plane died: elsewhere the plane lets go of its held powerup (the
 * dying client drops a fresh one itself) and is destroyed.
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
    Plane plane = (Plane) this.planeRef.resolve(this.getOwner());
    // The sender has already destroyed its own copy.
    if (plane != null && plane.isAlive()) {
      plane.releaseTarget();
      plane.onDestroyed();
    }
  }

  public void read(BitInputStream in) {
    this.planeRef = this.getOwner().getHandle(in, Plane.class);
  }

  public void write(BitOutputStream out) {
    this.getOwner().writeHandle(out, this.planeRef);
  }
}
