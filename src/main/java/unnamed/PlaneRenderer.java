/*
 * Draws a Bomber's gun at the interpolated render position and angle for a frame fraction, then
 * restores the GL matrix.
 */
package unnamed;

class PlaneRenderer implements FloatCallback {
   final Bomber camera;

   PlaneRenderer(Bomber camera) {
      this.camera = camera;
   }

   public void onValue(float alpha) {
      int x = this.camera.getRenderX(alpha);
      int y = this.camera.getRenderY(alpha);
      int rotate = this.camera.getRenderAngle(alpha);
      GlDraw.pushMatrix();
      GlDraw.translateBy(x, y);
      GlDraw.rotate((float)rotate);
      float scale = this.camera.getScale();
      float xo = -7.0F * MathUtils.cosDegrees(this.camera.getHeading());
      // Moves the gun 17 units back and −7·cos(heading) units sideways, both times the plane's
      // scale, before turning it by the heading field.
      GlDraw.translateBy(-17.0F * scale, xo * scale);
      GlDraw.rotate(this.camera.heading);
      GlDraw.setColor(this.camera.getTint());
      this.camera.gunPoly.draw();
      GlDraw.popMatrix();
   }
}
