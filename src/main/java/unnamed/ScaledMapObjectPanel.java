/*
 * A panel that draws a copy of a map object scaled uniformly to fit its size. setScene stores the
 * copy, and setSize computes the scale and preferred size from the copy's front image. paint
 * scales, then shifts the scene's bounds to the origin before drawing the back and front layers.
 */
package unnamed;

public class ScaledMapObjectPanel extends ElementFactory {

  private MapBase scene;

  private float scale = 1;

  private boolean fitWindow = false;

  public ScaledMapObjectPanel() {
    this.setClipping(false);
  }

  @Override
  protected void paint(float ft) {
    super.paint(ft);
    if (scene != null) {
      // Uniform scaling keeps the aspect ratio; the translation puts the bounds' top-left corner
      // at the panel origin.
      GlDraw.scaleUniform(scale);
      IntRect bounds = this.scene.getBounds();
      GlDraw.translateBy(-bounds.left, -bounds.top);
      scene.drawBack();
      scene.drawFront();
    }
  }

  public void setScene(Game game, MapBase scene) {
    // Drawing a copy made through XML serialisation leaves the original map object untouched. The
    // copy's health is then set from the original, and its placement is reset to scale 1 and
    // rotation 0.
    this.scene = (MapBase) XmlUtils.copyObject(scene, new BaseSerializer(game.getResources(), game.getClientState().getLevel().getLookup()));
    this.scene.setHealth(scene.getHealth());
    Transform placement = new Transform(scene.getPlacement());
    placement.scale = 1.0f;
    placement.rotate = 0;
    this.scene.setPlacement(placement);
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    updateScale();
  }
  
  /**
   * The scale and preferred size are recomputed only here, so a scene set after the last setSize
   * keeps the old scale until the size changes.
   */
  private void updateScale() {
    // compute scale.
    if (scene != null) {
      // Uses the smaller of the two ratios so the whole image fits. For example, a 300×200 panel
      // and a 600×200 image give 0.5 and 1.0, so the scale is 0.5 and the preferred size is
      // 300×100.
      float fw = (float) size.width / scene.getFrontImage().getWidth();
      float fh = (float) size.height / scene.getFrontImage().getHeight();
      if (fw > fh) {
        this.scale = fh;
      } else {
        this.scale = fw;
      }
    }
    computePreferredSize();
  }

  @Override
  protected void computePreferredSize() {
    if (this.scene != null) {
      int w = (int) (this.scale * scene.getFrontImage().getWidth());
      int h = (int) (this.scale * scene.getFrontImage().getHeight());
      this.preferredSize.setSize(w, h);
    } else {
      this.preferredSize.setSize(0, 0);
    }
  }

  public void setFitWindow(boolean b) {
    this.fitWindow = b;
  }

}
