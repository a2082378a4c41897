/*
 * Option holding one int, 0 by default, with a shared static IntCodec.
 */
package unnamed;

public class IntOption extends Option {
   public static final OptionCodec codec = new IntCodec();
   private int value = 0;

   public int getValue() {
      return value;
   }

   public void setValue(int value) {
      this.value = value;
   }
}
