/*
 * Wraps a view panel built over a themed panel's frame and highlight, and shows a player's owner
 * element as an overlay stretched over the view. Changing the source or scrolling re-fits the
 * overlay. When autoZoom is set, setZoom fades the frame padding and highlight fills to 0.7 alpha
 * while the pointer is off the view and restores their starting alpha when it returns, then
 * renders.
 */
package unnamed;

/**
 * Manages the zoomable viewport with its two map layers and an optional
 * overlay.
 */
public class ViewManager {
  private ElementFactory view;
  private ProjectResources host;
  LinkListener settings;
  PlayerRecord source;
  private ElementFactory overlay;
  /**
   * primary and secondary keep the starting colors; the two Target colors are separate objects
   * whose alpha setZoom changes and applies.
   */
  private RgbaColor primary, secondary, primaryTarget, secondaryTarget;
  private boolean autoZoom;
  private ThemedPanel mapLayers;
  
  public ViewManager(ProjectResources host) {
    this.host = host;
    initialize();
  }
  
  private void initialize() {
    view = new ClickForwardingPanel(this);
    mapLayers = new ThemedPanel(host);
    primary = new RgbaColor(mapLayers.getFrame().getPadding());
    secondary = new RgbaColor(mapLayers.getHighlight().getDefaultFill());
    primaryTarget = new RgbaColor(primary);
    secondaryTarget = new RgbaColor(secondary);
    view.setStyle(mapLayers.getFrame(), mapLayers.getHighlight());
    clearOverlay();
  }
  
  private void clearOverlay() {
    view.removeAll();
    overlay = null;
  }
  
  public void setSource(PlayerRecord source) {
    this.source = source;
    // Old children are removed first so only the new source's owner is shown; with a null source,
    // settings keeps its previous value.
    clearOverlay();
    if (source != null) {
      settings = source.getState();
      overlay = source.getOwner();
      if (overlay != null)
        view.addChild(overlay);
    }
    updateOverlay();
  }
  
  public IntPoint getViewport() {
    return view.getPosition();
  }
  
  public void resize(int width, int height) {
    view.setPosition(width, height);
  }
  
  public void scrollTo(int x, int y) {
    view.setSize(x, y);
    updateOverlay();
  }
  
  private void updateOverlay() {
    // Stretches the overlay to the view's size at the origin.
    if (overlay != null) {
      overlay.setSize(view.getSize().width, view.getSize().height);
      overlay.setPosition(0, 0);
    }
  }
  
  public void setActive(boolean a) {
    view.setVisible(a);
  }
  
  public void setZoom(float zoom) {
    if (autoZoom) {
      // Each branch applies the colors only when the target alpha is about to change, so repeated
      // calls with the pointer state unchanged do not reapply the theme.
      if (isReady() && primary.alpha != primaryTarget.alpha) {
        primaryTarget.alpha = primary.alpha;
        secondaryTarget.alpha = secondary.alpha;
        mapLayers.getFrame().setPadding(primaryTarget);
        mapLayers.getHighlight().setAllFills(secondaryTarget);
      } else if (!isReady() && 0.7f != primaryTarget.alpha) {
        primaryTarget.alpha = secondaryTarget.alpha = 0.7f;
        mapLayers.getFrame().setPadding(primaryTarget);
        mapLayers.getHighlight().setAllFills(secondaryTarget);
      }
    }
    view.render(zoom);
  }
  
  public void render() {
    view.update();
  }
  
  public void setListener(PointerEvent inputListener) {
    view.onEvent(inputListener);
  }
  
  public boolean isReady() {
    return view.isMouseOver();
  }
  
  public boolean isBusy() {
    return view.hasMouseOverChild();
  }
  
  public PlayerRecord getSource() {
    return source;
  }
}
