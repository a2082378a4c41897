/*
 * A DataOutput writer over any OutputStream that writes multi-byte numbers low byte first and
 * keeps a running count of the bytes its DataOutput methods emit. Each method pushes its bytes to
 * the wrapped stream, then adds their number through one saturating helper. Float and double reuse
 * the int and long paths, so they are counted once. writeUTF is the exception to the byte order:
 * its length prefix goes out high byte first.
 */
package unnamed;

import java.io.DataOutput;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

public class CountingDataOutputStream extends FilterOutputStream implements DataOutput {
    /**
     * The running total is visible to subclasses; bytes sent through the inherited write methods
     * are not added to it.
     */
    protected int bytesWritten;

    public CountingDataOutputStream(OutputStream out) {
        super(out);
    }

    private void addBytesWritten(int size) {
        int current = this.bytesWritten;
        int newValue = current + size;
        // Overflow makes the sum negative, so the count is pinned at Integer.MAX_VALUE; for
        // example MAX_VALUE - 1 plus 4 wraps below zero and MAX_VALUE is stored instead.
        if (newValue < 0) {
            newValue = Integer.MAX_VALUE;
        }

        this.bytesWritten = newValue;
    }

    @Override
    public void writeBoolean(boolean bool) throws IOException {
        this.out.write(bool ? 1 : 0);
        this.addBytesWritten(1);
    }

    @Override
    public void writeByte(int bits) throws IOException {
        this.out.write(bits);
        this.addBytesWritten(1);
    }

    @Override
    public void writeBytes(String str) throws IOException {
        int len = str.length();

        for (int i = 0; i < len; i++) {
            // Only the low eight bits of each char are kept, so one byte per character is written
            // and counted.
            this.out.write((byte) str.charAt(i));
        }

        this.addBytesWritten(len);
    }

    @Override
    public void writeChar(int ch) throws IOException {
        // The low byte goes first: 'A' (0x0041) goes out as 0x41 then 0x00.
        out.write((ch >>> 0) & 0xFF);
        out.write((ch >>> 8) & 0xFF);
        addBytesWritten(2);
    }

    @Override
    public void writeChars(String str) throws IOException {
        int len = str.length();

        for (int i = 0; i < len; i++) {
            int ch = str.charAt(i);
            out.write((ch >>> 0) & 0xFF);
            out.write((ch >>> 8) & 0xFF);
        }

        addBytesWritten(len * 2);
    }

    @Override
    public void writeDouble(double value) throws IOException {
        long bits = Double.doubleToLongBits(value);
        writeLong(bits);
    }

    @Override
    public void writeFloat(float value) throws IOException {
        int bits = Float.floatToIntBits(value);
        writeInt(bits);
    }

    @Override
    public void writeInt(int n) throws IOException {
        // Little-endian order: 0x01020304 is written as 04 03 02 01.
        this.out.write((n >>> 0) & 0xFF);
        this.out.write((n >>> 8) & 0xFF);
        this.out.write((n >>> 16) & 0xFF);
        this.out.write((n >>> 24) & 0xFF);
        this.addBytesWritten(4);
    }

    /**
     * This buffer is reused by every writeLong call, so the eight bytes reach the stream in a
     * single write call.
     */
    private byte[] scratch = new byte[8];

    @Override
    public void writeLong(long id) throws IOException {
        scratch[0] = (byte) (id >>> 0);
        scratch[1] = (byte) (id >>> 8);
        scratch[2] = (byte) (id >>> 16);
        scratch[3] = (byte) (id >>> 24);
        scratch[4] = (byte) (id >>> 32);
        scratch[5] = (byte) (id >>> 40);
        scratch[6] = (byte) (id >>> 48);
        scratch[7] = (byte) (id >>> 56);
        out.write(scratch, 0, 8);
        addBytesWritten(8);
    }

    @Override
    public void writeShort(int value) throws IOException {
        out.write((value >>> 0) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        addBytesWritten(2);
    }

    @Override
    public void writeUTF(String str) throws IOException {
        // The bytes are standard UTF-8 from String.getBytes; the 65535 limit applies to this
        // encoded length, not to the char count.
        byte[] buff = str.getBytes("UTF-8");
        int len = buff.length;

        if (len > 65535) {
            throw new UTFDataFormatException("encoded string too long: " + len + " bytes");
        }

        // A two-byte length prefix, high byte first, comes before the encoded bytes, and the count
        // grows by the length plus these two.
        out.write((len >>> 8) & 0xFF);
        out.write((len >>> 0) & 0xFF);
        super.write(buff);
        addBytesWritten(len + 2);
    }

}
