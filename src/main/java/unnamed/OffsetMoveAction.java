/*
 * A networked action that pushes a Plane by a force offset. It runs only on the machine where that
 * plane belongs to the local player, and not while the plane is respawning. Each offset travels as
 * a ranged float.
 */
package unnamed;

public class OffsetMoveAction extends ComponentBase {
   private Handle targetRef;
   private float offsetX, offsetY;

   public OffsetMoveAction(Game game) {
      super(game);
   }
   public OffsetMoveAction(Game game, final Plane target, final float
         offsetX, final float offsetY) {
      this(game);
      this.targetRef=game.getHandle(target);
      this.offsetX=offsetX;
      this.offsetY=offsetY;
   }

   @Override
   public void execute() {
      final Plane unit=(Plane)targetRef.resolve(getOwner());
      // Other clients ignore the action, so only the controlling player applies the force.
      if (unit.isRespawning()||!getOwner().isLocalPlayer(unit.getIndex()))
         return;
      unit.applyForce(offsetX, offsetY);
      // Marks the inputs as changed after the push.
      unit.inputsChanged = true;
   }

   @Override public void read(BitInputStream reader) {
      this.targetRef=getOwner().getHandle(reader, Plane.class);
      // Must mirror write: the handle, then x, then y, each in -15 to 15 with the same 8.5
      // parameter.
      this.offsetX=reader.readScaled(-15.0f, 15.0f, 8.5f);
      this.offsetY=reader.readScaled(-15.0f, 15.0f, 8.5f);
   }

   @Override public void write(BitOutputStream writer) {
      getOwner().writeHandle(writer, targetRef);
      writer.writeRangedFloat(-15.0f, 15.0f, 8.5f, offsetX);
      writer.writeRangedFloat(-15.0f, 15.0f, 8.5f, offsetY);
   }
}
