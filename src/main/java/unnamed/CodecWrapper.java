/*
 * Stores a value as length-prefixed XML. write encodes the value as compact XML against the
 * schema, then emits the byte count and the bytes. read takes the count, fills that many bytes and
 * loads the object back with the same schema.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class CodecWrapper implements Codec {
    private BotProvider schema;

    public CodecWrapper(BotProvider schema) {
        this.schema = schema;
    }

    public Object read(BitInputStream in) {
        try {
            byte[] bytes = new byte[in.readInt()];
            in.read(bytes);
            return XmlUtils.loadObject(new ByteArrayInputStream(bytes), this.schema);
        } catch (Throwable failure) {
            // sneakyThrow rethrows the original throwable unchanged, checked or not, and never
            // returns, so this throw is never reached.
            throw sneakyThrow(failure);
        }
    }

    public void write(Object value, BitOutputStream out) {
        try {
            GrowableByteStream buffer = new GrowableByteStream();
            XmlUtils.writeCompact(buffer, value, this.schema);
            byte[] bytes = buffer.toByteArray();
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
