package unnamed;

class OwnerSliderListener implements FloatCallback {
  final Plane owner;

  OwnerSliderListener(Plane plane) {
    super();
    this.owner = plane;
  }

  public void onValue(float v) {
    // Forwards each slider value straight to the plane.
    this.owner.setSliderValue(v);
  }
}
