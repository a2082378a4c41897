/*
 * Draws a short EMP blast at a fixed position and angle. The construction step loads the blast and
 * shockwave images and plays a burst sound at that spot. Unless filtering is set to LOW, it also
 * throws six debris particles. The blast image fades over the effect's own 0.233 s timer, while an
 * additively blended shockwave ring grows and fades over the same timer's progress. collect
 * reports the effect only when the view bounds reach a circle of radius scale around its position.
 */
package unnamed;

public class EmpExplosionEffect extends AnimatedEffect {
   private static final Duration expandAnimation;
   private static final Duration shockwaveAnimation;
   private final Vec2 position;
   private final float angle;
   private final float scale;
   private static final String[] debrisPaths;
   private ImageRegion explosionImage;
   private ImageRegion shockwaveImage;

   public EmpExplosionEffect(Game game, EntityContainer renderStats, Vec2 position, float angle, float scale) {
      // The effect's own lifetime is the short expand animation; the debris particles live for the
      // longer shockwave duration.
      super(expandAnimation);
      this.position = position;
      this.angle = angle;
      this.scale = scale;
      ExceptionSafeLookup resources = game.getResources();
      this.explosionImage = resources.getTexture("planes/loopy/emp_explosion.png");
      this.shockwaveImage = resources.getTexture("planes/loopy/emp_shockwave.png");
      if (game.getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
         // Debris is purely visual and is skipped only at the LOW filtering setting.
         spawnDebris(renderStats, resources, position, angle);
      }

      WaveSound sound = resources.getShader("planes/loopy/emp_burst.wav");
      game.getRenderer().createSoundSourceAt(sound, position).play();
   }

   public static void spawnDebris(EntityContainer renderStats, ExceptionSafeLookup resources, Vec2 position, float angle) {
      // Six particles, two per shape: debrisPaths[i / 2] maps i = 0,1 to the capsule end, 2,3 to
      // the first glass shape, and 4,5 to the second.
      for(int i = 0; i < 6; ++i) {
         TrackList debris = resources.findByKey(debrisPaths[i / 2]);
         float speed = MathUtils.randomFloatRange(5.0F, 9.5F);
         float rotationSpeed = MathUtils.randomFloatRange(-20.0F, 20.0F);
         float deviation;
         // The first two pieces fly straight along the blast angle and directly opposite it (angle
         // + 180). The rest get a random offset with opposite sign arguments for odd and even i.
         if (i < 2) {
            deviation = angle + (i == 0 ? 0.0F : 180.0F);
         } else if (i != 2 && i != 4) {
            deviation = angle + MathUtils.randomFloat(-180.0F);
         } else {
            deviation = angle + MathUtils.randomFloat(180.0F);
         }

         // Each particle runs for the 1.5 s shockwave duration.
         Particle particle = new Particle(debris.toArray(), shockwaveAnimation);
         particle.setType(ShapeFlags.FROM_THIS_MAP | ShapeFlags.NEVER_SHOW_ON_MINIMAP);
         particle.setPosition(position.x, position.y);
         particle.setOrientation(deviation);
         // The heading in degrees is turned into a velocity vector. For example, heading 90 at
         // speed 6 gives (0, 6).
         particle.setVelocity(MathUtils.cosDegrees(deviation) * speed, MathUtils.sinDegrees(deviation) * speed);
         particle.setAngularVelocity(rotationSpeed);
         renderStats.add(particle);
      }

   }

   private float elapsed = 0.0F;

   @Override
   public void update() {
      super.update();
      this.elapsed += 13.0F;
   }

   @Override
   public void collect(IntRect bounds, UpdateCallback callback) {
      // The scale doubles as the cull radius, so the effect is drawn only where its circle touches
      // the bounds.
      if (bounds.intersectsCircle(this.position.x, this.position.y, this.scale)) {
         callback.onUpdate(this, this.getLayer());
      }

   }

   @Override
   public int getLayer() {
      return LayerIds.getMinorLayer(8, null);
   }

   @Override
   public void renderFrame(float interpolationFactor) {
      float animationSpeed = this.getTimer().getElapsedFractionAfter(interpolationFactor);
      float duration = this.getTimer().getElapsedAfter(interpolationFactor);
      GlDraw.pushMatrix();
      GlDraw.translate(this.position);
      // Maps the shockwave image's half width minus 40 onto scale. For example, a 512-wide image
      // and scale 108 give 108 / 216 = 0.5.
      GlDraw.scaleUniform(this.scale / (this.shockwaveImage.getWidth() / 2 - 40));
      GlDraw.rotate(this.angle);
      GlDraw.pushMatrix();
      // The blast image grows linearly over the first 5 elapsed units, then stays at full size.
      GlDraw.scaleUniform(1.0F * (duration > 5.0F ? 1.0F : duration / 5.0F));
      // A fresh random rotation every frame, so the blast image flickers instead of spinning
      // smoothly.
      GlDraw.rotate(MathUtils.randomFloat(360.0F));
      GlDraw.translateBy(-this.explosionImage.getWidth() / 2, -this.explosionImage.getHeight() / 2);
      // Alpha falls from 1.0 to 0.2 as progress runs from 0 to 1. At progress 0.5 it is 0.2 + 0.8
      // * 0.25 = 0.4.
      GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, 0.2F + 0.8F * (1.0F - animationSpeed) * (1.0F - animationSpeed));
      this.explosionImage.drawAll();
      GlDraw.popMatrix();
      GlDraw.setAdditiveBlend();
      // Once progress reaches 1 the shockwave is no longer drawn. Before that it scales with
      // progress squared, so at 0.5 it is drawn at quarter size.
      if (animationSpeed < 1.0F) {
         GlDraw.pushMatrix();
         GlDraw.scaleUniform(animationSpeed * animationSpeed);
         GlDraw.translateBy(-this.shockwaveImage.getWidth() / 2, -this.shockwaveImage.getHeight() / 2);
         // Fully opaque until 0.6, then linear down to 0 at 1.0. At 0.8 this gives 1 - 2.5 * 0.2 =
         // 0.5.
         GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, animationSpeed < 0.6F ? 1.0F : 1.0F - 2.5F * (animationSpeed - 0.6F));
         this.shockwaveImage.drawAll();
         GlDraw.popMatrix();
      }

      GlDraw.popMatrix();
      // Restores the blend mode set at 311 so later drawing is not additive.
      GlDraw.setNormalBlend();
   }

   static {
      expandAnimation = TimeUnits.framesFromSeconds(0.2333333F);
      shockwaveAnimation = TimeUnits.framesFromSeconds(1.5F);
      debrisPaths = new String[]{"planes/loopy/capsule_end.poly", "planes/loopy/shattered_glass1.poly", "planes/loopy/shattered_glass2.poly"};
   }
}
