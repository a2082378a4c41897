/*
 * Stateless shared codec for a single char: read boxes the stream's next char as a Character, and
 * both write methods send the char to the output stream, the untyped one after a cast.
 */
package unnamed;

public class CharacterSerializer implements Codec {
   public static final CharacterSerializer INSTANCE = new CharacterSerializer();

   public Character read(BitInputStream stream) {
      return Character.valueOf(stream.readChar());
   }

   public void writeValue(Character value, BitOutputStream out) {
      out.writeChar(value.charValue());
   }

   public void write(Object value, BitOutputStream out) {
      writeValue((Character) value, out);
   }
}
