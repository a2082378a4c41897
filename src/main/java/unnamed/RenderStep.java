package unnamed;

class RenderStep implements FloatCallback {
    final Scene scene;

    RenderStep(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void onValue(float dt) {
        // All three camera values are read for the same dt so the translate and rotate belong to
        // one frame.
        int CamX = scene.cameraX(dt);
        int CamY = scene.cameraY(dt);
        int angle = scene.cameraAngle(dt);
        GlDraw.pushMatrix();
        GlDraw.translateBy(CamX, CamY);
        GlDraw.rotate((float) angle);
        GlDraw.translate(scene.origin);
        GlDraw.scaleUniform(scene.getZoom());
        scene.background.draw();

        // The pop matches the push above, so changes to the matrix stay inside this draw.
        GlDraw.popMatrix();
    }
}
