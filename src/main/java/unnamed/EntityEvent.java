/*
 * A network event that is executed on arrival. It resolves its handle to the current object and
 * dispatches on that object's type: a living plane gets applyEmp with the amount, id and slot, and
 * an active Turret gets addHit with the amount.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * Applies an amount to a plane or Turret found through a handle. The event is serialised with
 * load and save.
 */
public class EntityEvent extends ComponentBase {
  private static final Logger log = Logger.getLogger(EntityEvent.class);

  private int targetId;
  private Handle targetRef;
  private int amount;
  private int slot;

  public EntityEvent(Game game) {
    super(game);
  }

  public EntityEvent(Game game, int targetId, PositionHandler target, int amount, int slot) {
    this(game);
    this.targetId = targetId;
    this.targetRef = game.getHandle(target);
    this.amount = amount;
    this.slot = slot;
  }

  @Override
  public void execute() {
    // The handle is resolved at execution time, so the target found is whatever the handle refers
    // to then.
    PositionHandler target = (PositionHandler) targetRef.resolve(getOwner());
    if (target instanceof Plane) {
      Plane plane = (Plane) target;
      if (plane.isAlive()) {
        plane.applyEmp(amount, targetId, slot);
      }
    } else if (target instanceof Turret) {
      Turret e = (Turret) target;
      if (e.isActive()) {
        e.addHit(amount);
      }
    } else {
      // Any other resolved type is only logged, and nothing is applied.
      log.info("EEVT?: " + target.getClass());
    }
  }

  /**
   * Fields are read in exactly the order write emits them. amount takes 12 unsigned bits (0 to
   * 4095) and slot takes 7 (0 to 127).
   */
  public void read(BitInputStream context) {
    this.targetId = WireCodecs.readOffset(context);
    this.targetRef = getOwner().getHandle(context, PositionHandler.class);
    this.amount = context.readUnsigned(12);
    this.slot = context.readUnsigned(7);
  }

  public void write(BitOutputStream sink) {
    WireCodecs.writeOffset(sink, targetId);
    getOwner().writeHandle(sink, targetRef);
    sink.writeBits(12, amount);
    sink.writeBits(7, slot);
  }

}
