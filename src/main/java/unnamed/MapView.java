/*
 * Keeps a level's track list as collision points and draws it in one of two ways. Before activate,
 * onValue draws a shaded polygon for a missing or repeating level and the viewport's image
 * otherwise. After activate it renders a display list or the image tiles that overlap the
 * rectangle last passed to collect. loadLevel must run before activate, which reads levelData and
 * then sets it to null. getLayer returns frameIndex, which is recomputed from layerIndex and the
 * level's first texture when either changes.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * Map element that draws a track list either as a level image or as a shaded polygon.
 */
public class MapView extends ConcaveCollisionGrid
{
  static final Logger log = Logger.getLogger(MapView.class);
  TrackList levelData;
  Viewport viewport;
  /**
   * Colour from the track list's first key; it is used as the draw colour and returned by getTint.
   */
  private RgbaColor background;
  /**
   * Per-key colours for the shaded polygon, or null when the track list's keys are uniform.
   */
  RgbaColor[] layers;
  private int frameIndex;
  /**
   * Set by activate; it switches onValue from the polygon or viewport image to the display list or
   * tile drawing.
   */
  private boolean hasFrame;
  private DisplayList animation;
  private IntRect viewBounds;
  int layerIndex;
  private boolean autoScroll = true;
  private boolean smoothing = true;
  private float zoomStep = 0.125F;
  private float zoom = 1.0F;
  private int mode = ShapeFlags.SOLID;
  /**
   * Last rectangle passed to collect; drawTiles draws only the tiles that overlap it.
   */
  private IntRect hoverTile;
  private IntRect[] tileBounds;
  private Camera tileRenderer;

  public MapView() {
    super(new Vec2[] { new Vec2(0.0F, 0.0F) }, false);
  }

  public int renderChildren()
  {
    return this.layerIndex;
  }

  /**
   * Setting layerIndex also refreshes frameIndex, so getLayer stays consistent with it.
   */
  public void getChild(int value) {
    this.layerIndex = value;
    updateFrame();
  }

  public boolean isAutoScroll()
  {
    return this.autoScroll;
  }

  public void setAutoScroll(boolean enabled) {
    this.autoScroll = enabled;
  }

  public boolean isSmoothing()
  {
    return this.smoothing;
  }

  public void setSmoothing(boolean enabled) {
    this.smoothing = enabled;
  }

  public float getZoomStep()
  {
    return this.zoomStep;
  }

  public void setZoomStep(float v) {
    this.zoomStep = v;
  }

  public float getZoom()
  {
    return this.zoom;
  }

  public void setZoom(float z) {
    this.zoom = z;
  }

  public void loadLevel(TrackList data) {
    this.levelData = data;

    setPointsSimplified(data.toArray(), false);

    this.viewBounds = getBounds();
    this.viewport = data.getStyle();
    this.background = data.getFirstKey();
    if (data.hasUniformKeys())
      this.layers = null;
    else {
      this.layers = data.getAllKeys();
    }
    updateFrame();
  }

  public Viewport getViewport() {
    return this.viewport;
  }

  /**
   * The colour the view's display list is tinted with: its background key.
   */
  static RgbaColor getTint(MapView view) {
    return view.background;
  }

  /**
   * Returns null when there is no viewport or no level; otherwise returns the level's first
   * texture.
   */
  private Texture getCurrentTile() {
    if (this.viewport == null)
      return null;
    if (this.viewport.getLevel() == null) {
      return null;
    }
    return this.viewport.getFirstLayer();
  }

  private void updateFrame()
  {
    this.frameIndex = LayerIds.getShiftedLayer(renderChildren(), getCurrentTile());
  }

  public void activate(Game _g) {
    boolean isGame = (_g != null) && (_g.hasRoundState());

    // Points are set again, this time simplified when auto-scroll or smoothing is on.
    setPointsSimplified(this.levelData.toArray(), (this.autoScroll) || (this.smoothing));
    this.levelData = null;
    rebuildChildren();
    this.hasFrame = true;
    if (isAutoScroll()) {
      // A missing or repeating level gets a display list, but only inside a game with round state;
      // a non-repeating level clears it.
      if ((this.viewport.getLevel() == null) || (this.viewport.getLevel().isRepeating()))
      {
        if (isGame) {
          this.animation = IntIdPool.allocate(new MapViewChild(this));
        }
      }
      else
      {
        this.animation = null;
      }
      // Tile bounds are built only in a game with a non-repeating level, and the client camera is
      // kept to choose between inset and plain pieces.
      if ((isGame) && (this.viewport.getLevel() != null) && (!this.viewport.getLevel().isRepeating())) {
        this.tileRenderer = _g.getClientState().getCamera();
        buildTileBounds();
      }
    }
    if (isSmoothing()) {
      if (isAutoScrollAllowed()) {
        buildGrid();
      }
      // mode is what getType returns: solid with smoothing, 0 without.
      this.mode = ShapeFlags.SOLID;
    } else {
      this.mode = 0;
    }

    setMaterial(new ScaleProfile(1.0F, 0.1F, 0.35F, getZoomStep(), 0.35F));
  }

  protected boolean isAutoScrollAllowed()
  {
    return true;
  }

  public TrackList getLevelData() {
    return this.levelData;
  }

  @Override
  public void onValue(float v) {
    GlDraw.setColor(this.background);
    GlDraw.pushMatrix();
    GlDraw.translate(getPosition());
    GlDraw.rotate(getOrientation());
    if (this.hasFrame) {
      if (this.animation != null)
        this.animation.render();
      else {
        drawTiles();
      }
    }
    else if ((this.viewport.getLevel() == null) || (this.viewport.getLevel().isRepeating()))
    {
      GlDraw.drawPolygonShaded(getPoints(), this.layers, this.viewport);
    }
    else
    {
      this.viewport.draw();
    }
    GlDraw.popMatrix();

    if (Colors.debugMode) {
      super.onValue(v);
    }
  }

  @Override
  public int getLayer() {
    return this.frameIndex;
  }

  @Override
  public int getType()
  {
    return this.mode;
  }

  private void drawTiles() {
    GlDraw.pushMatrix();
    GlDraw.applyTransform(this.viewport.getCamera());

    for (int i = 0; i < this.tileBounds.length; i++) {
      IntRect r = this.tileBounds[i];
      if (r.intersects(this.hoverTile)) {
        if (this.tileRenderer.isScaled())
          this.viewport.getLevel().drawPieceInset(i);
        else {
          this.viewport.getLevel().drawPiece(i);
        }
      }
    }

    GlDraw.popMatrix();
  }

  @Override
  public void collect(IntRect r, UpdateCallback callback)
  {
    // Nothing is reported while auto-scroll is off or while the rectangle misses the view bounds.
    if ((!this.autoScroll) || (!this.viewBounds.intersects(r))) return;
    this.hoverTile = r;
    callback.onUpdate(this, getLayer());
  }

  private void buildTileBounds() {
    ImageRegion s = this.viewport.getLevel();
    // A copy of the viewport camera is offset by this element's position, so the tile rectangles
    // sit where the element is placed.
    Transform t = new Transform(this.viewport.getCamera());
    t.position.addInPlace(getPosition());

    int count = s.getTextures().length;
    this.tileBounds = new IntRect[count];
    for (int i = 0; i < count; i++) {
      IntRect r = s.getPixelRect(i);
      ListModel path = PathTransformer.transformAll(new ListModel(CollectionUtils.listOf(r.getCorners())), t);
      this.tileBounds[i] = new IntRect(path.toArray());
    }

    // The whole level rectangle, transformed the same way, replaces the bounds taken in loadLevel.
    IntRect r = new IntRect(0, 0, s.getWidth(), s.getHeight());
    ListModel path = PathTransformer.transformAll(new ListModel(CollectionUtils.listOf(r.getCorners())), t);
    this.viewBounds = new IntRect(path.toArray());
  }
}
