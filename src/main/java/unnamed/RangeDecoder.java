/*
 * Decodes bits from a byte stream by range coding. After setInputStream, init loads five bytes
 * into code and sets range to all ones. decodeDirectBits then reads equiprobable bits, and
 * decodeBit reads bits against adaptive probabilities that it updates in place.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Range decoder with adaptive 11-bit bit probabilities.
 */
public class RangeDecoder
{
  int range;
  int code;
  InputStream inputStream;

  public final void setInputStream(InputStream inputStream)
  {
    this.inputStream = inputStream;
  }
  
  public final void releaseInput() { inputStream = null; }
  
  public final void init() throws IOException
  {
    code = 0;
    range = -1;
    for (int i = 0; i < 5; i++) {
      code = (code << 8 | inputStream.read());
    }
  }
  public final int decodeDirectBits(int numBits) throws IOException {
    int result = 0;
    
    for (int i = numBits; i != 0; i--) {
      range >>>= 1;
      int t = code - range >>> 31;
      code -= (range & t - 1);
      result = (result << 1 | 1 - t);
      
      if ((range & 0xFF000000) == 0) {
        code = (code << 8 | inputStream.read());
        range <<= 8;
      }
    }
    
    return result;
  }
  public int decodeBit(short[] probs, int index) throws IOException
  {
    short prob = probs[index];
    int bound = (range >>> 11) * prob;
    
    // Flipping both sign bits turns the signed comparison into an unsigned one.
    if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
      range = bound;
      // A 0 bit moves prob 1/32 of the way toward 2048, so 1024 becomes 1056; a 1 bit takes away
      // 1/32, so 1024 becomes 992.
      probs[index] = ((short)(prob + (2048 - prob >>> 5)));
      
      if ((range & 0xFF000000) == 0) {
        code = (code << 8 | inputStream.read());
        range <<= 8;
      }
      return 0;
    }
    range -= bound;
    code -= bound;
    probs[index] = ((short)(prob - (prob >>> 5)));
    
    if ((range & 0xFF000000) == 0) {
      code = (code << 8 | inputStream.read());
      range <<= 8;
    }
    return 1;
  }
  
  public static void initProbs(short[] probs) { for (int i = 0; i < probs.length; i++) {
      probs[i] = 1024;
    }
  }
}
