/*
 * A homing missile. It takes its target from the firing plane when that plane is a LoopyPlane. On
 * each update it turns toward an intercept point by at most turnRate degrees, keeping its forward
 * speed. It then moves to the next animation frame and emits smoke behind itself. Network state
 * adds one flag after the base projectile data, marking whether the target is cleared.
 */
package unnamed;

import java.util.List;

public class Missile extends Projectile {
   private static final Duration scale = TimeUnits.framesFromSeconds(1.85F);
   private static final String modelPath = "render/planes/loopy/missile/" + Team.getFirstDisplayName() + ".animatedpoly";
   LoopyPlane target;
   private float turnRate;
   private List frames;
   private SettingsHolder currentFrame;
   private int frameIndex;
   private SmokeParticles smokeTrail;

   public Missile(Game game) {
      super(game, modelPath, 39, scale);
      this.setEffects("planes/loopy/tracking_fire.wav", startEffectName, hitSoundPath);
   }

   @Override
   public void read(BitInputStream in) {
      super.read(in);
      // Must mirror write: a true flag means the sender had no target, so it is cleared here.
      if(in.readBoolean()) {
         target = null;
      }

   }

   @Override
   public void write(BitOutputStream out) {
      super.write(out);
      out.writeBoolean(target == null);
   }

   /**
    * The trail length in frames, rounded from 0.21 seconds.
    */
   private static final int trailSize = Math.round(TimeUnits.framesFromSeconds(0.21F).getValue());

   @Override
   public void initialize(Plane owner, Vec2 cannonPos, Vec2 relativeVelocity, Vec2 target, Vec2 targetVelocity, float orientation) {
      super.initialize(owner, cannonPos, relativeVelocity, target, targetVelocity, orientation);
      if(owner instanceof LoopyPlane) {
         this.target = (LoopyPlane)owner;
      }

      this.turnRate = 5.5F;
      if(owner.hasFlag(Catalog.ALTERNATE_PRIMARY)) {
         // This flag cuts the turn rate from 5.5 to 1.98 degrees per update.
         this.turnRate *= 0.36F;
      }

      String anmPath = "render/planes/loopy/missile/" + owner.getBody2().getDisplayName() + ".animatedpoly";
      this.frames = this.getGame().getResources().findAllClosestOfKind(owner.getScale(), anmPath).getItems();
      // Assumes the resource lookup returned at least one frame.
      this.currentFrame = (SettingsHolder)this.frames.get(0);
      // A trail exists only in windowed mode with filtering above LOW. The other code checks
      // smokeTrail for null to cover its absence.
      if(this.getGame().isWindowed() && this.getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
         this.smokeTrail = new SmokeParticles(this, this.getGame().getResources(), trailSize);
         this.smokeTrail.lifetime = trailSize;
         this.smokeTrail.startSize = 1.0F;
         this.smokeTrail.endSize = 4.0F;
         this.smokeTrail.drag = 0.92F;
         this.getGame().getWorld().add(this.smokeTrail);
      }

   }

   @Override
   public void update() {
      if(this.target != null && this.target.isTrackingTarget()) {
         Plane source = this.target.syncPosition();
         // Speed is the velocity component along the current heading.
         float speed = this.getVelocity().x * MathUtils.cosDegrees(this.getOrientation()) + this.getVelocity().y * MathUtils.sinDegrees(this.getOrientation());
         float destAngle = Polygons.circleIntersectionDistance(source.getPosition(), source.getVelocity(), this.getPosition(), speed);
         // NaN means no intercept was found, so the missile keeps its course.
         if(!Float.isNaN(destAngle)) {
            destAngle -= this.getOrientation();
            // Wrapping picks the shorter turn. Heading 170 toward -170 gives -340, which wraps to
            // 20 and is then clamped to 5.5, for a new heading of 175.5.
            destAngle = MathUtils.wrapFloat(destAngle, -180.0F, 180.0F);
            destAngle = MathUtils.clamp(destAngle, -this.turnRate, this.turnRate);
            float newAngle = this.getOrientation() + destAngle;
            this.setOrientation(newAngle);
            this.setVelocity(speed * MathUtils.cosDegrees(newAngle), speed * MathUtils.sinDegrees(newAngle));
         }
      }

      // The index grows without bound, and the modulo cycles through the frames.
      this.currentFrame = (SettingsHolder)this.frames.get(this.frameIndex++ % this.frames.size());
      super.update();
      if(this.smokeTrail != null && this.isActive()) {
         this.updateTrail();
      }

   }

   private void updateTrail() {
      Vec2 p = this.getPosition();
      float angle = this.getOrientation();
      float cos = MathUtils.cosDegrees(angle);
      float sin = MathUtils.sinDegrees(angle);
      float x = p.x;
      float y = p.y;
      // Particles start one unit past the bounding radius, directly behind the nose along the
      // reversed heading.
      float angularOffset = this.getBoundingRadius() + 1.0F;
      x -= cos * angularOffset;
      y -= sin * angularOffset;
      Vec2 vel = this.getVelocity();
      this.smokeTrail.emit(x, y, vel.x, vel.y);
   }

   @Override
   public void drawSprite(float dt) {
      this.currentFrame.getSettings().getStyle().draw();
   }

   @Override
   public void computeBoundingRadius() {
      // Ends the smoke trail when present; missiles without one do nothing.
      if(this.smokeTrail != null) {
         this.smokeTrail.kill();
      }

   }
}
