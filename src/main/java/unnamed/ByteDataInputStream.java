package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

/**
 * An extension of {@link DataInputStream} that provides constructors for initializing with a byte array
 * or a {@link File}. It enables reading data from an in-memory byte array or a file.
 */
public class ByteDataInputStream extends DataInputStream {

    /**
     * Constructs a ByteDataInputStream that reads data from the provided byte array.
     *
     * @param buffer The byte array to read data from.
     */
    public ByteDataInputStream(byte[] buffer) {
        super(new ByteArrayInputStream(buffer));
    }

    /**
     * Constructs a ByteDataInputStream that reads data from the specified file.
     * The file contents are read into a byte array and then used to create the stream.
     *
     * @param file The file to read data from.
     */
    public ByteDataInputStream(File file) {
        // Reads the entire file into memory first, so the stream costs the full file size in heap
        // and holds no open file.
        this(StreamUtil.readAllBytes(file));
    }
}
