/*
 * Float setting limited to the range from minValue to maxValue. Every value is clamped through
 * setValue, and on the wire it is quantised by step within that range.
 */
package unnamed;

public class SteppedFloatSetting extends NumericSetting {
   private float minValue;
   private float maxValue;
   private float step;
   final PlayerStats owner;

   public SteppedFloatSetting(PlayerStats owner, String key, float value, float min, float max, float step) {
      super(owner, key);
      this.owner = owner;
      this.minValue = min;
      this.maxValue = max;
      this.step = step;
      // The bounds are stored first, so even the initial value is clamped.
      this.setValue(value);
   }

   public void setValue(Float value) {
      float tweakedValue = MathUtils.clamp(value, this.minValue, this.maxValue);
      super.setValue(tweakedValue);
   }

   public void read(BitInputStream stream) {
      // Must use the same min, max and step as write, or the decoded value will not match.
      this.setValue(stream.readScaled(this.minValue, this.maxValue, this.step));
   }

   public void write(BitOutputStream stream) {
      stream.writeRangedFloat(this.minValue, this.maxValue, this.step, (Float)this.getValue());
   }

   public void adjustBy(float delta) {
      // For example, value 0.9 with max 1.0 and delta 0.3 ends at 1.0 after clamping.
      this.setValue((Float)this.getValue() + delta);
   }

   @Override
   public void setValue(Number value) {
      // The Number must be a Float; any other subclass fails the cast with ClassCastException.
      this.setValue((Float)value);
   }
}
