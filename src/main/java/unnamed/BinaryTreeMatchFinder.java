/*
 * Finds earlier occurrences of the bytes at the current window position for LZ-style compression.
 * It keeps a hash table of the most recent position for each short key, plus a binary search tree
 * of past positions stored in a cyclic window. Callers choose the hash mode with setHashBytes,
 * size the tables with setupWindow and clear them with initialize. After that, at each position,
 * getMatches fills length and distance pairs, while skip2 only inserts positions. Both walk the
 * tree from the hash head, re-linking it so the current position becomes the new root, then call
 * moveAhead, which rebases all stored positions through slide once position grows large.
 */
package unnamed;

import java.io.IOException;

/* Binary-tree match finder with 2/3/4-byte hashing */
public class BinaryTreeMatchFinder extends LzWindow {
  /**
   * Cyclic tree slot of the current position; moveAhead advances it by one and wraps it to 0 at
   * cyclicSize.
   */
  int cyclicPos;
  /**
   * Number of tree slots, keepSizeBefore + 1; candidates at least this far behind position count
   * as outside the window.
   */
  int cyclicSize = 0;
  int niceLength;
  /**
   * Tree links, two ints per cyclic slot: indexes 2*slot and 2*slot+1 hold child positions, and 0
   * marks an empty link.
   */
  int[] son;
  /**
   * Hash heads holding the latest position seen for each key; a 0 entry never passes the window
   * test because matchMinPos is never negative.
   */
  int[] hash;
  /**
   * Most tree nodes visited per search; setupWindow sets it to 16 + matchMaxLen / 2, e.g. 152 for
   * a matchMaxLen of 273.
   */
  int depthLimit = 0xFF;
  int hashMask;
  int hashSize = 0;
  /**
   * True for three or more hash bytes, using the 2-, 3- and 4-byte tables; false uses one table
   * indexed by the exact first two bytes.
   */
  boolean hash4Mode = true;
  /**
   * Bytes every main-table candidate is already known to share: 2 in two-byte mode, where the key
   * is the bytes themselves, else 0.
   */
  int cutValueOffset = 0;
  int minLen = 4;
  /**
   * In four-byte mode the array holds 1024 two-byte heads, then 65536 three-byte heads from 0x400,
   * then the main table from here.
   */
  int hashOffset = 256*256+1024;  /* this used with hash4Mode */


  /**
   * Must precede setupWindow, which sizes the hash array from hash4Mode and hashOffset.
   */
  public void setHashBytes(int encoderHashBytes) {
    hash4Mode = encoderHashBytes > 2;
    if (hash4Mode) {
      cutValueOffset = 0;
      minLen = 4;
      hashOffset = 256*256+1024;
    } else {
      cutValueOffset = 2;
      minLen = 3;
      hashOffset = 0;
    }
  }

  public BinaryTreeMatchFinder() {
  }

  /**
   * Zeroes every hash head so no older position can be a starting candidate; the son links are not
   * cleared here.
   */
  public void initialize() throws IOException {
    super.reset();

    for (int i = 0; i < hashSize; i++) {
      hash[i] = 0;
    }
    cyclicPos = 0;
    subtractOffset(-1);
  }

  public void moveAhead() throws IOException {
    if (++cyclicPos >= cyclicSize) {
      cyclicPos = 0;
    }
    super.advance();
    if (position == 0x3FFFFFFF) {    // rebase positions before they grow too large
      slide();
    }
  }

  public boolean setupWindow(int keepSizeBefore, int keepSizeAfter, int matchMaxLen,
                             int keepSizeReserv) {
    // Larger histories are refused with false before anything is allocated.
    if (keepSizeBefore > 1073741567) {
      return false;
    }
    depthLimit = 16 + (matchMaxLen >> 1);
    super.allocate(keepSizeBefore + keepSizeAfter, matchMaxLen + keepSizeReserv,
      256 + (keepSizeBefore + keepSizeAfter + matchMaxLen + keepSizeReserv) / 2);
    niceLength = matchMaxLen;

    // One tree slot per kept position plus the current one; son is reallocated only when this size
    // changes.
    int newCyclicSize = keepSizeBefore + 1;
    if (cyclicSize != newCyclicSize) {
      cyclicSize = newCyclicSize;
      son = new int[2 * newCyclicSize];
    }
    // Two-byte mode needs exactly 65536 heads, one per byte pair.
    int newHashSizeSum = 0x10000;
    if (hash4Mode) {
      // Smears the top bit of keepSizeBefore - 1 downward, halves the result, fills the low 16
      // bits, and halves once more above 1 << 24. Example: keepSizeBefore 1 << 22 gives 0x3FFFFF,
      // then 0x1FFFFF, so hashMask is 0x1FFFFF and the array holds 0x200000 + 0x10400 ints.
      int hs = keepSizeBefore - 1;
      hs |= hs >> 1;
      hs |= hs >> 2;
      hs |= hs >> 4;
      hs |= hs >> 8;
      hs >>= 1;
      hs |= 0xFFFF;
      if (hs > (1 << 24)) {
        hs >>= 1;
      }
      hashMask = hs;
      hs++;
      newHashSizeSum = hs + hashOffset;
    }
    // Reallocated only on a size change; otherwise old heads stay until initialize clears them.
    if (newHashSizeSum != hashSize) {
      hashSize = newHashSizeSum;
      hash = new int[newHashSizeSum];
    }
    return true;
  }

  /**
   * Appends (length, distance - 1) pairs to distances and returns the number of ints written,
   * which is twice the pair count. The array must have room for every pair. The window always
   * advances one position before returning.
   */
  public int getMatches(int[] distances) throws IOException {
    int lenLimit;
    // At most niceLength bytes are compared; near the end of the filled data the limit is what
    // remains, and below minLen the position is only passed over.
    if (position + niceLength <= filled) {
      lenLimit = niceLength;
    } else {
      lenLimit = filled - position;
      if (lenLimit < minLen) {
        moveAhead();
        return 0;
      }
    }

    int offset = 0;
    // Positions at or below this have left the cyclic window; e.g. position 5000 with cyclicSize
    // 4097 gives 903.
    int matchMinPos = (position > cyclicSize) ?
      (position - cyclicSize) : 0;
    int cur = this.offset + position;
    int maxLen = 1;
    int hashValue, hash2Value = 0, hash3Value = 0;

    if (hash4Mode) {
      // One running value hashes two, three and four bytes: 10 bits for the 2-byte table, 16 bits
      // for the 3-byte table, and hashMask bits for the main table. lenLimit of at least 4 ensures
      // four bytes are readable from cur.
      int temp = CRC_TABLE [buffer[cur] & 0xFF] ^ (buffer[cur + 1] & 0xFF);
      hash2Value = temp & 0x3FF;
      temp ^= (buffer[cur + 2] & 0xFF) << 8;
      hash3Value = temp & 0xFFFF;
      hashValue = (temp ^ (CRC_TABLE [buffer[cur + 3] & 0xFF] << 5)) & hashMask;
    } else {
      // Exact key built from the first two bytes, 0 to 0xFFFF, so every candidate in this table
      // shares those bytes.
      hashValue = ((buffer[cur] & 0xFF) ^ ((buffer[cur + 1] & 0xFF)<<8));
    }

    // Each head is read before being overwritten with position, so the current position becomes
    // the newest candidate.
    int curMatch = hash[hashOffset + hashValue];
    if (hash4Mode) {
      int curMatch2 = hash[hash2Value];
      int curMatch3 = hash[0x400 + hash3Value];
      hash[hash2Value] = position;
      hash[0x400 + hash3Value] = position;

      if (curMatch2 > matchMinPos) {
        if (buffer[this.offset + curMatch2] == buffer[cur]) {
          maxLen = 2;
          distances[offset++] = maxLen;
          distances[offset++] = position - curMatch2 - 1;
        }
      }
      if (curMatch3 > matchMinPos) {
        if (buffer[this.offset + curMatch3] == buffer[cur]) {
          // When both tables give the same position, only its longer pair is kept: the length-2
          // pair just written is overwritten.
          if (curMatch3 == curMatch2) {
            offset -= 2;
          }
          maxLen = 3;
          distances[offset++] = maxLen;
          distances[offset++] = position - curMatch3 - 1;
          curMatch2 = curMatch3;
        }
      }
      // If the last short-table candidate is also the main-table head, its pair is dropped and
      // maxLen reset to 1, so the tree walk reports that position again with its full length.
      if ((offset != 0) && curMatch2 == curMatch) {
        offset -= 2;
        maxLen = 1;
      }
    }

    hash[hashOffset + hashValue] = position;

    // Open link slots of the current node: smaller candidates are hung from pruneIndexRight and
    // larger ones from pruneIndexLeft, each slot moving down as the walk narrows.
    int pruneIndexLeft  = (cyclicPos << 1) + 1;
    int pruneIndexRight = cyclicPos << 1;

    // Prefix lengths already proven against the lower and upper bounds of the walk; any candidate
    // between them shares at least the smaller of the two.
    int lenUnderLeft= cutValueOffset;
    int lenUnderRight = cutValueOffset;

    // In two-byte mode, a head whose third byte differs would never be recorded by the tree walk,
    // so it is recorded here as length 2.
    if (cutValueOffset != 0 && curMatch > matchMinPos) {
      if (buffer[this.offset + curMatch + cutValueOffset] != buffer[cur + cutValueOffset]) {
        maxLen = cutValueOffset;
        distances[offset++] = maxLen;
        distances[offset++] = position - curMatch - 1;
      }
    }

    for (int count = depthLimit;;) {
      // Stops at an empty or out-of-window link, or after depthLimit nodes, and closes both open
      // slots with 0.
      if (curMatch <= matchMinPos || count-- == 0) {
        son[pruneIndexRight] = son[pruneIndexLeft] = 0;
        break;
      }

      int delta = position - curMatch;
      // Cyclic slot of the candidate, cyclicPos - delta wrapped around. Example: cyclicSize 10,
      // cyclicPos 3 and delta 5 give 8, so the candidate's links are son[16] and son[17].
      int pruneIndexCur = (delta <= cyclicPos) ? (cyclicPos - delta) : (cyclicPos - delta + cyclicSize);
      pruneIndexCur <<= 1;

      int headBlockCur = this.offset + curMatch;
      int higher  = Math.min(lenUnderLeft, lenUnderRight);
      int full_length  = higher;

      if (buffer[headBlockCur + full_length] == buffer[cur + full_length]) {
        while (++full_length != lenLimit) {
          if (buffer[headBlockCur + full_length] != buffer[cur + full_length]) {
            break;
          }
        }
        if (maxLen < full_length) {
          maxLen = full_length;
          distances[offset++] = maxLen;
          distances[offset++] = delta - 1;
          // A match reaching lenLimit means the candidate equals the current string as far as it
          // was compared. The current node takes over both of its subtrees, and the candidate
          // leaves the tree.
          if (maxLen == lenLimit) {
            son[pruneIndexRight] = son[pruneIndexCur];
            son[pruneIndexLeft] = son[pruneIndexCur + 1];
            break;
          }
        }
      }

      // Orders by the first differing byte, compared unsigned: the candidate goes into the
      // matching open slot, and the walk follows its child on the current string's side.
      if ((buffer[headBlockCur + full_length] & 0xFF) < (buffer[cur + full_length] & 0xFF)) {
        son[pruneIndexRight] = curMatch;
        pruneIndexRight = pruneIndexCur + 1;
        curMatch = son[pruneIndexRight];
        lenUnderRight = full_length;
      } else {
        son[pruneIndexLeft] = curMatch;
        pruneIndexLeft = pruneIndexCur;
        curMatch = son[pruneIndexLeft];
        lenUnderLeft = full_length;
      }
    }

    // Advancing only after the walk keeps cyclicPos naming this position's slot throughout.
    moveAhead();
    return offset;
  }

  /**
   * Inserts num positions into the hash tables and tree without reporting matches. num must be at
   * least 1, because the body runs before the count is tested. A skipped short tail still counts
   * toward num, since continue jumps to the test.
   */
  public void skip2(int num) throws IOException {
    do {
      int lenLimit;
      if (position + niceLength <= filled) {
        lenLimit = niceLength;
      } else {
        lenLimit = filled - position;
        if (lenLimit < minLen) {
          moveAhead();
          continue;
        }
      }

      int matchMinPos = (position > cyclicSize) ? (position - cyclicSize) : 0;
      int cur = this.offset + position;
      int hashValue;

      if (hash4Mode) {
        int temp = CRC_TABLE [buffer[cur] & 0xFF] ^ (buffer[cur + 1] & 0xFF);
        // The 2-byte and 3-byte heads are only overwritten here, because no matches are reported.
        hash[temp & 0x3FF] = position;
        temp ^= (buffer[cur + 2] & 0xFF) << 8;
        hash[0x400 + (temp & 0xFFFF)] = position;
        hashValue = (temp ^ (CRC_TABLE [buffer[cur + 3] & 0xFF] << 5)) & hashMask;
      } else {
        hashValue = ((buffer[cur] & 0xFF) ^ ((buffer[cur + 1] & 0xFF)<<8));
      }

      int curMatch = hash[hashOffset + hashValue];
      hash[hashOffset + hashValue] = position;

      int pruneIndexLeft  = (cyclicPos << 1) + 1;
      int pruneIndexRight = cyclicPos << 1;
      int lenUnderLeft = cutValueOffset;
      int lenUnderRight = cutValueOffset;

      for (int count = depthLimit;;) {
        if (curMatch <= matchMinPos || count-- == 0) {
          son[pruneIndexRight] = son[pruneIndexLeft] = 0;
          break;
        }

        int delta = position - curMatch;
        int pruneIndexCur = (delta <= cyclicPos) ?
          (cyclicPos - delta) : (cyclicPos - delta + cyclicSize);
        pruneIndexCur <<= 1;

        int headBlockCur = this.offset + curMatch;
        int higher  = Math.min(lenUnderLeft, lenUnderRight);
        int full_length = higher;

        if (buffer[headBlockCur + full_length] == buffer[cur + full_length]) {
          while (++full_length != lenLimit) {
            if (buffer[headBlockCur + full_length] != buffer[cur + full_length]) {
              break;
            }
          }
          if (full_length == lenLimit) {
            son[pruneIndexRight] = son[pruneIndexCur];
            son[pruneIndexLeft] = son[pruneIndexCur + 1];
            break;
          }
        }

        if ((buffer[headBlockCur + full_length] & 0xFF) < (buffer[cur + full_length] & 0xFF)) {
          son[pruneIndexRight] = curMatch;
          pruneIndexRight = pruneIndexCur + 1;
          curMatch = son[pruneIndexRight];
          lenUnderRight = full_length;
        } else {
          son[pruneIndexLeft] = curMatch;
          pruneIndexLeft = pruneIndexCur;
          curMatch = son[pruneIndexLeft];
          lenUnderLeft = full_length;
        }
      }

      moveAhead();

    } while (--num != 0);
  }

  /**
   * Subtracts subValue from the first numItems entries, clamping to 0 so out-of-range positions
   * read as empty. Example: subValue 1000 turns 1500 into 500 and 900 into 0.
   */
  void rebase(int[] items, int numItems, int subValue) {
    for (int i = 0; i < numItems; i++) {
      int value = items[i];
      if (value <= subValue) {
        value = 0;
      } else {
        value -= subValue;
      }
      items[i] = value;
    }
  }

  void slide() {
    // Shifts by position - cyclicSize, so every in-window position stays above 0 after rebasing.
    int subValue = position - cyclicSize;
    rebase(son, cyclicSize * 2, subValue);
    rebase(hash, hashSize, subValue);
    subtractOffset(subValue);
  }

  /**
   * Reflected CRC-32 table for polynomial 0xEDB88320, used here only to spread byte values across
   * hash bits.
   */
  private static final int[] CRC_TABLE = new int[256];
  
  static {
    for (int i = 0; i < 256; i++) {
      int r = i;
      for (int j = 0; j < 8; j++) {
        if ((r & 1) != 0) {
          r = (r >>> 1) ^ 0xEDB88320;
        } else {
          r >>>= 1;
        }
      }
      CRC_TABLE[i] = r;
    }
  }
}
