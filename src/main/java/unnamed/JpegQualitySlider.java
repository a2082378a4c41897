/*
 * Slider that stores JPEG quality in the owning dialog's export settings only when the value lies
 * between the first and last limits; a value outside them is pushed back to the nearest limit.
 */
package unnamed;

/**
 * Slider that keeps its value within the given limits.
 */
class JpegQualitySlider extends SliderField
{
  final ExportMapDialog owner;
  private final float[] limits;

  JpegQualitySlider(ExportMapDialog owner1, String s, float[] f, int i, float[] floats) {
    super(s, f, i);
    this.owner = owner1;
    this.limits = floats;
  }

  /**
   * With limits {0.1, 1.0}, 1.2 is reset to 1.0 and 0.05 is reset to 0.1; in this call only values
   * from 0.1 to 1.0 reach setJpegQuality.
   */
  @Override
  public void onValueChanged(float val) {
    if (val < this.limits[0]) {
      setValue(this.limits[0]);
    } else if (val > this.limits[(this.limits.length - 1)]) {
      setValue(this.limits[(this.limits.length - 1)]);
    } else
      this.owner.map.getOwner().getExportMapConfig().setJpegQuality(val);
}
}
