package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Simple stream wrapper.
 */
public class Packet extends BitInputStream
{
    /**
     * Wraps the whole byte array.
     * 
     * @param bytes The wrapped data buffer
     */
    public Packet(byte[] bytes)
    {
        // Covers the whole array from offset 0.
        this(bytes, 0, bytes.length);
    }

    /**
     * Wraps a range of a byte array.
     * 
     * @param bytes the byte array to read from
     * @param offset the first byte in bytes
     * @param length the max number of bytes to read from bytes
     */
    public Packet(byte[] bytes, int offset, int length)
    {
        // Reading is limited to bytes offset through offset + length - 1.
        super(new ByteArrayInputStream(bytes, offset, length));
    }

    /**
     * Moves to an absolute bit position, restarting from the beginning when
     * moving backwards.
     * 
     * @param pos The absolute bit position
     */
    public void seek(int pos)
    {
        try
        {
            int oldLoc = bitsRead();
            if (oldLoc < pos)
            {
                skipBits(pos - oldLoc);
            }
            else if (oldLoc > pos)
            {
                // Both resets are needed so bitsRead and the stream agree on position zero.
                in.reset();
                clearBits();
                // An equal position leaves the stream untouched.
                skipBits(pos);
            }
        }
        catch (Throwable sig)
        {
            // Checked exceptions pass through undeclared.
            throw sneakyThrow(sig);
        }
    }

    /**
     * Bits left to read: the bytes not yet fetched plus the unread bits of the current byte.
     */
    public int bitsRemaining()
    {
        try
        {
            // e.g. 3 bytes available and 13 bits read gives 24 + 3 = 27. The outer % 8 turns 8
            // into 0 when reading sits on a byte boundary.
            return 8 * in.available() + (8 - bitsRead() % 8) % 8;
        }
        catch (Throwable sig)
        {
            throw sneakyThrow(sig);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked and T is erased, so the original throwable is rethrown unchanged.
        // The return type only lets callers write "throw".
        throw (T) thrown;
    }
}
