/*
 * Encodes a list as an int count followed by each element in order, written by the delegate codec.
 * Decodes the same layout back into a new ArrayList, reading exactly count elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListCodec implements Codec {
  private Codec delegate;

  public ListCodec(Codec delegate) {
    this.delegate = delegate;
  }
  
  public List read(BitInputStream in) {
    return readList(delegate, in);
  }
  
  public void write(List out, BitOutputStream out2) {
    writeList(out, delegate, out2);
  }

  public static List readList(Codec delegate, BitInputStream in) {
    int size = in.readInt();
    // A negative count is rejected. A count of zero returns an empty list without calling the
    // delegate.
    if (size < 0) {
      throw new IllegalArgumentException("Illegal list size: " + size);
    }
    List list = new ArrayList();
    while (size-- > 0) {
      list.add(delegate.read(in));
    }
    return list;
  }
  
  public static void writeList(List out, Codec delegate, BitOutputStream out2) {
    int size = out.size();
    out2.writeInt(size);
    for (int i = 0; i < size; i++) {
      delegate.write(out.get(i), out2);
    }
  }

  /**
   * This is the untyped Codec entry point, so a non-List argument fails the cast here.
   */
  public void write(Object out, BitOutputStream out2) {
    write((List) out, out2);
  }
}
