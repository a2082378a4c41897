/*
 * Holds a string value and a boolean flag, written and read through CODEC.
 */
package unnamed;

public class FlaggedText {
   /**
    * One serializer instance shared by every FlaggedText.
    */
   public static final Codec CODEC = new FlaggedTextSerializer();
   private String value;
   private boolean flag;

   public String getValue() {
      return value;
   }

   public void setValue(String name) {
      value = name;
   }

   public boolean isFlag() {
      return flag;
   }

   public void setFlag(boolean flag) {
      this.flag = flag;
   }
}
