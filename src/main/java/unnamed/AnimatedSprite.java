/*
 * A short-lived textured particle that flies under drag and gravity until it hits something or its
 * lifetime runs out. update advances an elapsed-tick counter and moves the particle; onValue draws
 * it with interpolation factor val, growing in, holding, then shrinking and fading; attach handles
 * a collision by pinning the particle and jumping its age to the fade phase. isActive reports
 * false once elapsed reaches lifetime.
 */
package unnamed;

public class AnimatedSprite extends Polygon {

   /**
    * Collision outline: a small triangle 0.4 units wide, used only for hit tests, not for drawing.
    */
   private static final Vec2[] triangleShape=Vec2.fromFloats(-0.2f,-0.2f, 0.2f,
         -0.2f, 0.0f, 0.2f);
   private ImageRegion source;
   private float baseWidth, baseHeight;
   private int spriteId;
   private float lifetime;
   private float elapsed;
   private int state=ShapeFlags.PARTICLE_FLAGS;
   private boolean hit;

   public AnimatedSprite(final ImageRegion source, final float width, final float height, final float lifetime) {
      super(triangleShape, true);
      this.source=source;
      // The draw layer is derived once from the source's first texture and returned by getLayer.
      this.spriteId=LayerIds.getMinorLayer8(7, source
            .getTextures()[0]);
      this.baseWidth=width;
      this.baseHeight=height;
      this.lifetime=lifetime;
   }

   public void setState(int state) {
      this.state=state;
   }

   @Override
   public int getCollisionFlags() {
      return state;
   }

   @Override
   public int getType() {
      return ShapeFlags.PARTICLE_CATEGORY;
   }

   @Override
   public void update() {
      // After a hit the particle no longer moves and ages two ticks per update, so it finishes
      // twice as fast.
      if (hit)
         elapsed+=2.0f;
      else {
         super.update();
         elapsed+=1.0f;
         // Each tick velocity is damped by 1.5% and then pulled down by 0.234 on y; the sprite is
         // rotated to face its direction of travel.
         getVelocity().scaleInPlace(0.985f);
         getVelocity().y+=-0.234f;
         setOrientation(MathUtils.angle(getVelocity()));
      }
   }

   @Override
   public int getLayer() {
      return spriteId;
   }

   @Override
   public void onValue(float val) {
      // t is the fraction of lifetime used, counting the interpolated part of the current tick,
      // which is doubled after a hit. Example: lifetime 40, elapsed 30, val 0.5, no hit gives t =
      // 30.5 / 40 = 0.7625.
      float t=((elapsed+(hit?2.0f*val:val))/lifetime);
      float alpha=1.0f;
      float scale;

      // Grow-in phase: t*lifetime is elapsed plus the interpolated tick, so scale rises over the
      // first 2.5 ticks. Example: elapsed 1, val 0.5 gives scale 0.6.
      if (elapsed<2.5f) {
         scale=t*lifetime/2.5f;
      } else {
         if (t<0.5f) {
            scale=1.0f;
         } else {
            // Second half of life: scale and alpha fall linearly from 1 to 0.001. Example: t =
            // 0.75 gives about 0.5.
            scale=MathUtils.remap(t, 0.5f, 1.0f, 1.0f, 0.001f);
            alpha=scale;
         }
      }

      Vec2 position=getPosition();
      Vec2 velocity=getVelocity();
      Texture baseImage=source.getTextures()[0];
      double[] uv=source.getUvCoords();
      int[] px=source.getPixelRects();
      GlDraw.pushMatrix();
      // Drawn at the position extrapolated by val of this tick's velocity, which smooths motion
      // between updates.
      GlDraw.translateBy(position.x+velocity.x*val,position.y+velocity.y*val);
      GlDraw.rotate(getOrientation());
      // Only the width follows the animated scale; the height stays at baseHeight.
      GlDraw.scale(scale*baseWidth, baseHeight);
      GlDraw.translateBy(-source.getWidth(), -(source.getHeight()/2));
      GlDraw.begin(7, baseImage);
      final double uv_0=uv[0], uv_1=uv[1], uv_2=uv[2], uv_3=uv[3];
      final int px_0=px[0], px_1=px[1], px_2=px[2], px_3=px[3];
      // The two vertices on the uv_0 side are fully transparent and the other two use alpha, so
      // the quad fades out along its length.
      GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, 0.0f);
      GlDraw.texCoordD(uv_0, uv_3);
      GlDraw.vertex(px_0, px_3);
      GlDraw.texCoordD(uv_0, uv_1);
      GlDraw.vertex(px_0, px_1);
      GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, alpha);
      GlDraw.texCoordD(uv_2, uv_1);
      GlDraw.vertex(px_2, px_1);
      GlDraw.texCoordD(uv_2, uv_3);
      GlDraw.vertex(px_2, px_3);
      GlDraw.end();
      GlDraw.popMatrix();
   }

   @Override
   public void attach(Renderable other) {
      Contact info=Collision.collide(this, (Collision)other);
      if (info!=null) {
         hit=true;
         // State 0 clears the collision flags, so the particle takes part in no further
         // collisions.
         setState(0);
         // Moves the particle along its velocity by the contact depth, then stops it.
         getPosition().x+=(getVelocity().x*info.depth);
         getPosition().y+=(getVelocity().y*info.depth);
         getVelocity().setZero();
         // Jumps the age to at least half the lifetime so shrinking begins at once. Example:
         // lifetime 40, elapsed 5 becomes 20, and at 2 per tick it expires after 10 more updates.
         final float clamp=0.5f*lifetime;
         if (elapsed<clamp)
            elapsed=clamp;
      }
   }

   @Override
   public boolean isActive() {
      if (elapsed<lifetime)
         return true;
      else
         return false;
   }
}
