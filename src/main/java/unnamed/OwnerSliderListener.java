package unnamed;

class OwnerSliderListener implements FloatCallback {
  final Plane owner;

  OwnerSliderListener(Plane plane) {
    super();
    this.owner = plane;
  }

  public void onValue(float v) {
    // Draws the plane's level bars for each render pass.
    this.owner.renderHealthBar(v);
  }
}
