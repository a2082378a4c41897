/*
 * Smooths network corrections to a projectile's position and orientation. readB decodes a target
 * position and angle, measures how far each is from the current state, and then puts the current
 * state back. computeStep splits that difference into per-step increments, and advanceStep applies
 * one increment per call until stepsLeft reaches zero. writeB encodes the fields that readB
 * decodes. readB sets active and update clears it; the context-based isRelevant requires active.
 */
package unnamed;

public class AimingBehavior extends ChainedHandler {
  private boolean active;
  private Projectile owner;
  private float stepsLeft;
  private float deltaX;
  private float deltaY;
  private float deltaAngle;

  public AimingBehavior(Projectile owner) {
    super(owner);
    this.owner = owner;
  }

  @Override
  public void update() {
    active = false;
  }

  @Override
  public boolean isRelevant(CommandContext context, int clientTime) {
    // True when the context's player id differs from the index of the projectile's source.
    boolean receivedUpdate = !(context.getPlayerId() == owner.getSource().getIndex());
    boolean oldEnough = context.overlapsZone(owner.getBounds());
    if(active && receivedUpdate && oldEnough) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isRelevant(int clientTime) {
    return owner.getGame().isLocalPlayer(owner.getSource().getIndex());
  }

  @Override
  public void writeA(BitOutputStream out) {
  }

  @Override
  public void readA(BitInputStream in) {
  }

  @Override
  public void writeB(BitOutputStream out) {
    // The 50 bound and the -180..180 range must match readB exactly, because the bit layout
    // depends on them.
    WireCodecs.writeBoundedPoint(out, owner.getPosition(), owner.getWorld(), 50);
    out.writeRangedInt(-180, 180, Math.round(owner.getOrientation()));
  }

  @Override
  public void readB(BitInputStream in) {
    active = true;

    Vec2 position = owner.getPosition();
    float startX = position.x;
    float startY = position.y;
    float startAngle = owner.getOrientation();

    // readBoundedPoint writes into the owner's own position vector, so the projectile moves here
    // and is put back at the restore below.
    WireCodecs.readBoundedPoint(in, position, owner.getWorld(), 50);
    float newAngle = in.readRange(-180, 180);
    owner.setOrientation(newAngle);

    deltaX = position.x - startX;
    deltaY = position.y - startY;
    // Wrapping keeps the turn the short way round: going from 170 to -170 gives -340, which wraps
    // to 20.
    deltaAngle = MathUtils.wrapFloat(owner.getOrientation() - startAngle, -180, 180);

    position.set(startX, startY);
    owner.setOrientation(startAngle);

    computeStep();
  }

  private void computeStep() {
    float deltaXMag = Math.abs(deltaX);
    float deltaYMag = Math.abs(deltaY);
    float deltaAngleMag = Math.abs(deltaAngle);
    float deltaMax = Math.max(Math.max(deltaXMag, deltaYMag), deltaAngleMag);

    // If any component exceeds 90, the whole delta is applied at once in a single step. Otherwise
    // it is spread over 15 steps, so a deltaX of 30 becomes 2 per step.
    if(deltaMax > 90) {
      // Teleport.
      stepsLeft = 1;
      advanceStep();
    }
    else {
      stepsLeft = 15;

      // Scale deltas to account for step size.
      deltaX /= stepsLeft;
      deltaY /= stepsLeft;
      deltaAngle /= stepsLeft;
    }
  }

  public void advanceStep() {
    if(stepsLeft > 0) {
      --stepsLeft;

      // Rotate the projectile a little during each render step, for smoothness.
      owner.setOrientation(owner.getOrientation() + deltaAngle);

      // Move the projectile a tiny bit towards its desired position, for smoothness.
      Vec2 position = owner.getPosition();
      position.x += deltaX;
      position.y += deltaY;

      // Zeroing the deltas after the last step means later calls cannot drift the projectile.
      if(stepsLeft <= 0) {
        deltaAngle = 0;
        deltaX = 0;
        deltaY = 0;
      }
    }
  }
}
