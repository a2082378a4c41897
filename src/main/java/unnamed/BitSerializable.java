/*
 * Contract for objects that read and write themselves through bit-level streams.
 */
package unnamed;

import java.io.IOException;

public interface BitSerializable {
    public void read(BitInputStream in);

    public void write(BitOutputStream out) throws IOException;
}
