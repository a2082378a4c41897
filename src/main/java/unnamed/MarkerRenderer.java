/*
 * Draws one copy of the image, in white, centred on each Vec2 in the markers list, and stays
 * active for as long as the owning plane is alive.
 */
package unnamed;

import java.util.List;

/** Renders map markers. */
public class MarkerRenderer extends AbstractRenderable {
  private final Plane owner;
  private final ImageRegion image;
  private final List markers;

  /** Create level marker renderer. */
  public MarkerRenderer(Plane owner, ImageRegion image, List markers) {
    super();
    this.owner = owner;
    this.image = image;
    this.markers = markers;
  }

  @Override
  public int getRenderOrder() {
    return LayerIds.getMinorLayer5(4, image.getTextures()[0]);
  }

  @Override
  public boolean isActive() {
    return owner.isAlive();
  }

  @Override
  public void update() {}

  public void onValue(float animTime) {
    GlDraw.setColor(RgbaColor.WHITE);
    for (int i = 0; i < markers.size(); i++) {
      // round to whole pixels
      Vec2 position = (Vec2) markers.get(i);
      // Each marker's translation is pushed and then popped, so offsets don't build up from one
      // marker to the next.
      GlDraw.pushMatrix();
        // Centres the image on the marker and rounds to whole pixels. For example, x 100 with a
        // 33-wide image gives 83.5, which rounds to 84.
        int x = Math.round(position.x - image.getWidth() / 2f);
        int y = Math.round(position.y - image.getHeight() / 2f);
        GlDraw.translateBy(x, y);
        image.drawAll();
      GlDraw.popMatrix();
    }
  }
}
