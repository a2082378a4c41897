/*
 * Networked action that applies an effect from an attacker to a target, both stored as handles
 * that are resolved through the owner when the action executes. execute chooses the effect by
 * target type, and read and write use the same field order.
 */
package unnamed;

import org.apache.log4j.Logger;

public class TriggerAction extends ComponentBase
{
  private static final Logger log = Logger.getLogger(TriggerAction.class);
  private Handle objectRef;
  private Handle targetRef;
  private int index;

  public TriggerAction(Game g)
  {
    super(g);
  }

  public TriggerAction(Game g, TeamMember _attacker, LaserTarget _target, int _index) {
    this(g);
    this.objectRef = g.getHandle(_attacker);
    this.targetRef = g.getHandle(_target);
    this.index = _index;
  }

  @Override
  public void execute() {
    TeamMember source = (TeamMember)this.objectRef.resolve(getOwner());
    LaserTarget target = (LaserTarget)this.targetRef.resolve(getOwner());

    if ((target instanceof Plane)) {
      Plane p = (Plane)target;
      // A dead plane or an inactive turret is skipped, and any other target type is only logged.
      if (p.isAlive())
        p.applyInterference(this.index, source);
    }
    else if ((target instanceof Turret)) {
      Turret t = (Turret)target;
      if (t.isActive())
        t.addBurn(this.index, source);
    } else {
      log.info(new StringBuilder().append("EEVT?: ").append(target.getClass()).toString());
    }
  }
  public void read(BitInputStream is) {
    this.objectRef = getOwner().getHandle(is, TeamMember.class);
    this.targetRef = getOwner().getHandle(is, LaserTarget.class);
    // The index travels as 12 unsigned bits, so values from 0 to 4095 survive the round trip.
    this.index = is.readUnsigned(12);
  }

  public void write(BitOutputStream os) {
    getOwner().writeHandle(os, this.objectRef);
    getOwner().writeHandle(os, this.targetRef);
    os.writeBits(12, this.index);
  }
}
