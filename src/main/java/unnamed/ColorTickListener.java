package unnamed;

/**
 * On each callback, sets the drawing tint to the owner's current color and ignores the time value.
 */
class ColorTickListener implements FloatCallback {
  final OffsetRenderer owner;

  ColorTickListener(OffsetRenderer owner) {
    super();
    this.owner = owner;
  }

  public void onValue(float time) {
    GlDraw.setTint(owner.color);
  }
}
