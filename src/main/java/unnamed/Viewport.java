/*
 * Pairs an image level with a camera transform that places it. draw applies the camera before
 * drawing the whole level, and toWorld maps a point back through that camera.
 */
package unnamed;

/**
 * image level, can be panned+zoomed around.
 */
public class Viewport
{
  ImageRegion level;
  Transform camera;

  public Viewport()
  {
    this(null, new Transform());
  }

  public Viewport(ImageRegion miniPic) {
    this(miniPic, new Transform());
  }

  public Viewport(Viewport other) {
    // A new Transform is built from the source camera, while the level reference is shared.
    this(other.getLevel(), new Transform(other.getCamera()));
  }

  public Viewport(ImageRegion miniPic, Transform transform) {
    setLevel(miniPic);
    setCamera(transform);
  }

  public void setLevel(ImageRegion miniPic) {
    this.level = miniPic;
  }

  public ImageRegion getLevel() {
    return this.level;
  }

  public void setCamera(Transform transform) {
    this.camera = transform;
  }

  public Transform getCamera() {
    return this.camera;
  }

  /**
   * Requires a level with at least one texture.
   */
  public Texture getFirstLayer() {
    return this.level.getTextures()[0];
  }

  public Vec2 toWorld(float x, float y) {
    float cos = MathUtils.cosDegrees(-this.camera.rotate);
    float sin = MathUtils.sinDegrees(-this.camera.rotate);

    x -= this.camera.position.x;
    y -= this.camera.position.y;

    if (this.camera.flipX) {
      x = -x;
    }

    if (this.camera.flipY) {
      y = -y;
    }

    // With the camera at (10, 0), no rotation or flip, scale 2 and a first texture 64 wide, x 138
    // becomes 128, and 128 / 128 gives 1.0.
    float worldX = (x * cos - y * sin) / (this.camera.scale * getFirstLayer().getWidth());
    float worldY = (x * sin + y * cos) / (this.camera.scale * getFirstLayer().getHeight());

    return new Vec2(worldX, worldY);
  }

  public void draw() {
    GlDraw.pushMatrix();

    GlDraw.applyTransform(this.camera);
    this.level.drawAll();
    GlDraw.popMatrix();
  }
}
