/*
 * A mutable string holder whose toString returns the raw text, null included.
 */
package unnamed;

public class NamedText {
   private String text;
   public static final Codec DEFAULT_FORMAT = new NamedTextSerializer();

   @Override
   public String toString() {
      return this.text;
   }

   public String getText() {
      return this.text;
   }

   public void setText(String value) {
      this.text = value;
   }
}
