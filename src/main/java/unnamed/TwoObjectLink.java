package unnamed;

public class TwoObjectLink extends ComponentBase {
  private Handle planeRef;
  private Handle targetRef;

  public TwoObjectLink(Game game) {
    super(game);
  }

  @Override
  public boolean isInterruptible() {
    return false;
  }

  public TwoObjectLink(Game game, Plane plane, MapBase target) {
    this(game);
    this.planeRef = game.handleOf(plane);
    this.targetRef = game.handleOf(target);
  }

  @Override
  public void resolve() {
    // Handles are resolved against the owner when the component runs, not at construction.
    Plane plane = (Plane)this.planeRef.resolve(this.getOwner());
    MapBase target = (MapBase)this.targetRef.resolve(this.getOwner());
    // Does nothing unless the current mode is a bombing game mode.
    if(this.getOwner().getGameMode() instanceof BombingGameMode) {
      ((BombingGameMode)this.getOwner().getGameMode()).startChargePlanting(plane, target);
    }

  }

  public void read(BitInputStream in) {
    // Read order, plane then target, must match write.
    this.planeRef = this.getOwner().readRef(in, Plane.class);
    this.targetRef = this.getOwner().readRef(in, MapBase.class);
  }

  public void write(BitOutputStream out) {
    this.getOwner().writeRef(out, this.planeRef);
    this.getOwner().writeRef(out, this.targetRef);
  }
}
