package unnamed;

/**
 * An overlay window showing a copy of a plane button, over the button itself.
 */
public class SceneOverlay {
  private UiWindow root;
  private ElementFactory container;
  private SpinnerPanel view;
  private SpinnerPanel world;

  public SceneOverlay(SpinnerPanel world) {
    this.world = world;
    this.initScene();
  }

  private void initScene() {
    this.root = new UiWindow((UiWindow)null);
    this.root.setFocusable(false);
    // Very high z-order keeps this overlay above ordinary windows.
    this.root.setZOrder(21474796);
    this.root.reset(true);

    // Create scene
    this.container = new ElementFactory();
    this.container.addChild(new StateImageBorder(PlaneSelectionUI.BACKGROUND_COLOR), new LayoutLevels());
    this.container.setSize(this.root.getClientSize());
    this.root.addChild(this.container);
    // The copy matches the source's game, selection and key at creation only, and always spins.
    this.view = new SpinnerPanel(this.world.getGame(), this.world.getSelection(), this.world.getKeyCode());
    this.view.setSpinnable(true);
    this.view.setSelection(this.world.getSelection());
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
