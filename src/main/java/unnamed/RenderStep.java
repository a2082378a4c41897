/*
 * Per-frame draw callback that positions, rotates and scales the scene's rocket sprite using
 * values interpolated by dt, restoring the matrix afterward.
 */
package unnamed;

class RenderStep implements FloatCallback {
    final Scene scene;

    RenderStep(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void onValue(float dt) {
        int CamX = scene.getRenderX(dt);
        int CamY = scene.getRenderY(dt);
        int angle = scene.getRenderAngle(dt);
        GlDraw.pushMatrix();
        GlDraw.translateBy(CamX, CamY);
        GlDraw.rotate((float) angle);
        GlDraw.translate(scene.rightOffset);
        GlDraw.scaleUniform(scene.getScale());
        scene.rocketSprite.draw();

        GlDraw.popMatrix();
    }
}
