/*
 * Draws a lock-on reticle over every plane the bomber scene is tracking. Each frame reads the
 * scene's tracked map of planes to their SlotState. The reticle closes in as the lock counter
 * rises, changes image and colour once the lock is complete, and fades as the lose counter grows.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

class CrosshairRenderer implements FloatCallback {
   final Bomber scene;

   CrosshairRenderer(Bomber scene) {
      this.scene = scene;
   }

   public void onValue(float dt) {
      ImageRegion reticleImage = this.scene.getGame().getResources().getTexture("planes/loopy/crosshair.png");
      ImageRegion lockedImage = this.scene.getGame().getResources().getTexture("planes/bomber/crosshair_locked.png");

      for(Map.Entry entry : (Set<Map.Entry>)this.scene.tracked.entrySet()) {
         Plane target = (Plane)entry.getKey();
         SlotState record = (SlotState)entry.getValue();
         // Each target gets its own push/pop pair, so the translate and scale steps do not leak
         // into the next target.
         GlDraw.pushMatrix();
         GlDraw.translateBy(target.getRenderX(dt), target.getRenderY(dt));
         // Adding dt interpolates between ticks. For example, index 5 at dt 0.5 with 11 lock
         // frames gives 0.5, clamped to 0 to 1.
         float lockFraction = MathUtils.clamp(((float)record.index + dt) / (float)Bomber.LOCK_FRAMES, 0.0F, 1.0F);
         float loseFraction = MathUtils.clamp(((float)record.count + dt) / (float)Bomber.LOSE_FRAMES, 0.0F, 1.0F);
         boolean locked = record.index >= Bomber.LOCK_FRAMES;
         // The lerp between 20 and 0, driven by lockFraction, adds extra space around the plane's
         // radius while the lock builds.
         float radius = target.getRadius2() + MathUtils.lerp(lockFraction, 20.0F, 0.0F);
         ImageRegion image = locked?lockedImage:reticleImage;
         // The scale always comes from the unlocked image's width less 10, so both images are
         // drawn at the same size.
         float scale = radius * 2.0F / (float)(reticleImage.getWidth() - 10);
         GlDraw.scaleUniform(scale);
         GlDraw.setColorAlpha(locked?RgbaColor.WHITE:RgbaColor.BLACK, 1.0F - loseFraction);
         GlDraw.translateBy(-image.getWidth() / 2, -image.getHeight() / 2);
         image.drawAll();
         GlDraw.popMatrix();
      }

   }
}
