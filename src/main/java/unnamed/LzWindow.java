/*
 * Byte buffer that reads ahead from a stream. allocate sizes it, setInput followed by reset starts
 * reading, and advance moves the cursor, compacting and refilling when needed. byteAt and
 * matchLength read relative to the cursor at offset + position. keepBefore bytes are kept behind
 * the cursor for back-references and keepAfter bytes ahead of it; limit marks how far position may
 * go before another fill.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sliding buffer over an input stream, used to find repeated byte runs.
 */
public class LzWindow {
  public byte[] buffer;
  InputStream input;
  int limit;
  boolean endOfStream;
  int safeLimit;
  public int offset;
  public int size;
  public int position;
  int keepBefore;
  int keepAfter;
  public int filled;

  public void shiftBuffer() {
    // Drops bytes older than keepBefore behind the cursor, keeping one extra; for example, offset
    // 0, position 300 and keepBefore 256 give a shift of 43.
    int shift = this.offset + this.position - this.keepBefore;
    if(shift > 0) {
      --shift;
    }

    int count = this.offset + this.filled - shift;

    for(int i = 0; i < count; ++i) {
      this.buffer[i] = this.buffer[shift + i];
    }

    // Lowering offset by the shift keeps offset + position pointing at the same byte, so position
    // and filled stay unchanged.
    this.offset -= shift;
  }

  public void fill() throws IOException {
    if(!this.endOfStream) {
      while(true) {
        // Free space is size - offset - filled. Reads repeat until the buffer is full or the
        // stream ends.
        int free = 0 - this.offset + this.size - this.filled;
        if(free == 0) {
          return;
        }

        int read = this.input.read(this.buffer, this.offset + this.filled, free);
        if(read == -1) {
          // At end of stream, limit becomes the filled count, capped so that offset + limit stays
          // within safeLimit.
          this.limit = this.filled;
          if(this.offset + this.limit > this.safeLimit) {
            this.limit = this.safeLimit - this.offset;
          }

          this.endOfStream = true;
          return;
        }

        this.filled += read;
        // Once keepAfter bytes exist past the cursor, position may run up to filled - keepAfter.
        if(this.filled >= this.position + this.keepAfter) {
          this.limit = this.filled - this.keepAfter;
        }
      }
    }
  }

  void freeBuffer() {
    this.buffer = null;
  }

  public void allocate(int keepBefore, int keepAfter, int reserve) {
    this.keepBefore = keepBefore;
    this.keepAfter = keepAfter;
    int total = keepBefore + keepAfter + reserve;
    if(this.buffer == null || this.size != total) {
      this.freeBuffer();
      this.size = total;
      this.buffer = new byte[this.size];
    }

    // safeLimit reserves keepAfter bytes at the buffer's end; when the cursor passes it, advance
    // compacts the buffer.
    this.safeLimit = this.size - keepAfter;
  }

  public void setInput(InputStream input) {
    this.input = input;
  }

  public void releaseInput() {
    this.input = null;
  }

  public void reset() throws IOException {
    this.offset = 0;
    this.position = 0;
    this.filled = 0;
    this.endOfStream = false;
    this.fill();
  }

  public void advance() throws IOException {
    ++this.position;
    if(this.position > this.limit) {
      if(this.offset + this.position > this.safeLimit) {
        this.shiftBuffer();
      }

      this.fill();
    }

  }

  public byte byteAt(int index) {
    return this.buffer[this.offset + this.position + index];
  }

  public int matchLength(int index, int distance, int maxLength) {
    // After end of stream, the match is cut to the bytes actually read.
    if(this.endOfStream && this.position + index + maxLength > this.filled) {
      maxLength = this.filled - (this.position + index);
    }

    int back = distance + 1;
    int start = this.offset + this.position + index;

    int length;
    // Compares each byte with the byte distance + 1 back, so distance 0 means the previous byte.
    // Runs may overlap their source.
    for(length = 0; length < maxLength && this.buffer[start + length] == this.buffer[start + length - back]; ++length) {
      ;
    }

    return length;
  }

  public int available() {
    return this.filled - this.position;
  }

  public void subtractOffset(int amount) {
    this.offset += amount;
    this.limit -= amount;
    this.position -= amount;
    this.filled -= amount;
  }
}
