/*
 * Networked command that links a plane to a map target through handles. write sends both handles
 * and read restores them. execute resolves the handles against the owner game and starts charge
 * planting only when the bombing mode is active; otherwise it does nothing.
 */
package unnamed;

public class TwoObjectLink extends ComponentBase {
  private Handle planeRef;
  private Handle targetRef;

  public TwoObjectLink(Game game) {
    super(game);
  }

  @Override
  public boolean isValid() {
    return false;
  }

  public TwoObjectLink(Game game, Plane plane, MapBase target) {
    this(game);
    this.planeRef = game.getHandle(plane);
    this.targetRef = game.getHandle(target);
  }

  @Override
  public void execute() {
    Plane plane = (Plane)this.planeRef.resolve(this.getOwner());
    MapBase target = (MapBase)this.targetRef.resolve(this.getOwner());
    if(this.getOwner().getMode() instanceof BombingGameMode) {
      ((BombingGameMode)this.getOwner().getMode()).startChargePlanting(plane, target);
    }

  }

  public void read(BitInputStream in) {
    // The order matches write: plane handle first, then target.
    this.planeRef = this.getOwner().getHandle(in, Plane.class);
    this.targetRef = this.getOwner().getHandle(in, MapBase.class);
  }

  public void write(BitOutputStream out) {
    this.getOwner().writeHandle(out, this.planeRef);
    this.getOwner().writeHandle(out, this.targetRef);
  }
}
