/*
 * Serializes a HintState as text array, visibility flag, target address, then one more boolean.
 * read must consume these four fields in the same order that write produced them.
 */
package unnamed;

import org.apache.log4j.Logger;

class ResultSerializer implements Codec {
  private static final Logger log = Logger.getLogger(ResultSerializer.class);
  public HintState read(BitInputStream in) {
    HintState result = new HintState();
    result.setText(StringSerializer.arraySerializer.read(in));
    result.setVisible(in.readBoolean());
    result.setTarget(HostAddress.ADDRESS_SERIALIZER_WRAPPER.read(in));
    result.setEnabled(in.readBoolean());
    return result;
  }

  public void write(HintState hs, BitOutputStream out) {
    StringSerializer.arraySerializer.write(hs.getText(), out);
    out.writeBoolean(hs.isVisible());
    // An inactive state with no target only logs a new exception to record the calling stack; the
    // write still goes ahead.
    if( !hs.isActive() && hs.getTarget() == null ) {
      Exception e = new Exception();
      log.error(e,e);
    }
    HostAddress.ADDRESS_SERIALIZER_WRAPPER.write(hs.getTarget(), out);
    out.writeBoolean(hs.isActive());
  }

  public void write(Object o, BitOutputStream out) {
    // Any object that is not a HintState fails here with a ClassCastException.
    write((HintState)o, out);
  }

}
