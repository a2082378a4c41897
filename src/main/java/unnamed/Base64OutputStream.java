/*
 * Stream filter that Base64-encodes or Base64-decodes bytes on their way to the wrapped stream,
 * chosen once by the constructor's options. Each write collects bytes into a small block buffer
 * and flushes the converted block whenever it fills. finish() handles a partial final block and
 * close() calls it before closing the wrapped stream, so callers must close or finish to get the
 * last bytes out.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {

    @Override
    public void write(int temp) throws IOException {
        // With passThrough set, bytes go to the wrapped stream unchanged. The constructor always
        // clears it and nothing shown sets it.
        if (passThrough) {
            out.write(temp);
            return;
        }
        // In encode mode every three input bytes become four output characters.
        if (urlSafe) {
            buffer[bufferLength++] = (byte) temp;
            if (bufferLength >= blockSize) {
                out.write(Base64.encodeInto(outBuffer, buffer, blockSize));
                lineLength += 4;
                // After 76 output characters (19 groups of four) a newline byte (10) is written
                // and the count restarts. This happens only when option bit 8 was clear.
                if (breakLines && lineLength >= 76) {
                    out.write(10);
                    lineLength = 0;
                }
                bufferLength = 0;
            }
        } else if (Base64.DECODE_TABLE[temp & 127] > -5) {
            // Decode mode. A character is buffered only when its table entry, looked up on its low
            // seven bits, is above -5. Four buffered characters decode to up to three bytes. An
            // entry of exactly -5 drops the character silently, and any lower entry throws.
            buffer[bufferLength++] = (byte) temp;
            if (bufferLength >= blockSize) {
                int i = Base64.decode4to3(buffer, 0, outBuffer, 0);
                out.write(outBuffer, 0, i);
                bufferLength = 0;
            }
        } else if (Base64.DECODE_TABLE[temp & 127] != -5)
            throw new IOException("Invalid character in Base64 data.");
    }

    @Override
    public void write(byte theBytes[], int off, int len)
            throws IOException {
        if (passThrough) {
            out.write(theBytes, off, len);
            return;
        }
        // Each byte goes through the single-byte write so the block and line state carry across
        // calls.
        for (int i = 0; i < len; i++)
            write(theBytes[off + i]);
    }

    public void finish()
            throws IOException {
        // A partial block is encoded with padding. In decode mode, leftover characters mean the
        // input length was not a multiple of four, so it throws.
        if (bufferLength > 0)
            if (urlSafe) {
                out.write(Base64.encodeInto(outBuffer, buffer, bufferLength));
                bufferLength = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
    }

    @Override
    public void close()
            throws IOException {
        // finish must run first, while the wrapped stream is still open, or the final block would
        // be lost.
        finish();
        super.close();
        buffer = null;
        out = null;
    }

    public Base64OutputStream(OutputStream out) {
        this(out, 1);
    }

    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        // Option bit 8 turns off line breaking, and bit 1 selects encoding with 3-byte blocks
        // instead of decoding with 4-character blocks. For example, the one-argument constructor
        // passes 1, which gives encoding with line breaks.
        breakLines = (options & 8) != 8;
        urlSafe = (options & 1) == 1;
        blockSize = urlSafe ? 3 : 4;
        buffer = new byte[blockSize];
        bufferLength = 0;
        lineLength = 0;
        passThrough = false;
        outBuffer = new byte[4];
    }

    private boolean breakLines;
    private boolean urlSafe;
    private int bufferLength;
    private byte buffer[];
    private int blockSize;
    private int lineLength;
    private boolean passThrough;
    private byte outBuffer[];
}
