package unnamed;

/**
 * Wraps another codec so that null values can be written and read.
 */
public class NullableCodec implements Codec {
   private final Codec codec;

   public NullableCodec(Codec codec) {
      this.codec = codec;
   }

   /**
    * A leading true bit marks null; otherwise the wrapped codec's data follows.
    */
   public Object read(BitInputStream in) {
      boolean isNull = in.readBoolean();
      return isNull ? null : codec.read(in);
   }

   public void write(Object o, BitOutputStream out) {
      out.writeBoolean(o == null);
      if (o != null) {
         codec.write(o, out);
      }
   }
}
