package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implemented by objects that can be written to and read from streams.
 */
public interface StreamSerializable {

  public void writeData(OutputStream o);

  public void readData(InputStream i);

  /**
   * Headers are written and read by calls separate from the data calls.
   */
  public void writeHeader(OutputStream o);

  public void readHeader(InputStream i);

  public void setCompressed(boolean b);

}
