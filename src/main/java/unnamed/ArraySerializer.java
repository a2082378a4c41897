package unnamed;

/**
 * Wraps another codec so that null values can be written and read.
 */
public class ArraySerializer<T> implements Codec<T> {
   private final Codec codec;

   public ArraySerializer(Codec codec) {
      this.codec = codec;
   }

   /**
    * A leading true bit marks null; otherwise the wrapped codec's data follows.
    */
   public T read(BitInputStream in) {
      boolean isNull = in.readBoolean();
      return isNull ? null : (T) codec.read(in);
   }

   public void write(T o, BitOutputStream out) {
      // The flag is written for every value, so a null costs exactly one bit. Reads must use the
      // same wrapper.
      out.writeBoolean(o == null);
      if (o != null) {
         codec.write(o, out);
      }
   }
}
