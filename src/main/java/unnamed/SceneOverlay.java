package unnamed;

/**
 * An overlay window showing a copy of a viewport.
 */
public class SceneOverlay {
  private Window2 root;
  private ElementFactory container;
  private Viewport view;
  private Viewport world;

  public SceneOverlay(Viewport world) {
    this.world = world;
    this.initScene();
  }

  private void initScene() {
    this.root = new Window2((Window2)null);
    this.root.setFocusable(false);
    // Very high z-order keeps this overlay above ordinary windows.
    this.root.setZOrder(21474796);
    this.root.reset(true);

    // Create scene
    this.container = new ElementFactory();
    this.container.addChild(new StateImageBorder(PlaneSelectionUI.BACKGROUND_COLOR), new Insets2());
    this.container.setSize(this.root.getClientSize());
    this.root.addChild(this.container);
    // The copy viewport matches the source's size, scale and centre at creation only.
    this.view = new Viewport(this.world.getWidth(), this.world.getHeight(), this.world.getScale());
    this.view.setInteractive(true);
    this.view.setViewpoint(this.world.getCenter());
    this.container.addChild(this.view);
  }

  public void setOffset(int xOffset, int yOffset) {
    this.view.setPosition(xOffset, yOffset);
  }

  public void setOffset(IntPoint point) {
    this.setOffset(point.x, point.y);
  }

  public boolean isVisible() {
    // Reports visibility through requestFocus, which is called as a side effect.
    return this.root.requestFocus();
  }

  public void setVisible(boolean visible) {
    this.root.setVisible(visible);
  }
}
