/*
 * Splits a byte stream into Ogg pages. A caller gets the write offset from ensureCapacity, copies
 * new bytes into data there and reports their count with advance. nextPage or readPage then scans
 * from the returned mark for a whole page, checks its CRC and points a PacketHeader at it.
 * pageHeaderSize and pageBodySize keep a parsed header across calls while the body is still
 * arriving.
 */
package unnamed;

public class OggSyncBuffer {
    public byte[] data;
    int capacity;
    int filled;
    int returned;
    int needMore;
    int pageHeaderSize;
    int pageBodySize;
    private PacketHeader page;
    private byte[] crcBuffer;

    public OggSyncBuffer() {
        this.page = new PacketHeader();
        this.crcBuffer = new byte[4];
    }

    public int reset() {
        this.data = null;
        return 0;
    }

    /**
     * First drops consumed bytes by sliding the unread tail to the front, then grows the array
     * only if the request does not fit, adding 4096 spare. E.g. capacity 8192, filled 8000,
     * returned 3000 and i 4096: filled becomes 5000, only 3192 is free, so the array grows to
     * 13192. Returns the offset to write at.
     */
    public int ensureCapacity(int i) {
        if (this.returned != 0) {
            this.filled -= this.returned;
            if (this.filled > 0) {
                System.arraycopy(this.data, this.returned, this.data, 0, this.filled);
            }
            this.returned = 0;
        }
        if (i > this.capacity - this.filled) {
            i = i + this.filled + 4096;
            if (this.data != null) {
                final byte[] data = new byte[i];
                System.arraycopy(this.data, 0, data, 0, this.data.length);
                this.data = data;
            }
            else {
                this.data = new byte[i];
            }
            this.capacity = i;
        }
        return this.filled;
    }

    /**
     * Rejects a count that would run past capacity with -1 and leaves filled unchanged.
     */
    public int advance(final int filled) {
        if (this.filled + filled > this.capacity) {
            return -1;
        }
        this.filled += filled;
        return 0;
    }

    /**
     * Returns 0 when more data is needed, the page length when a page is found, or minus the
     * number of bytes skipped while hunting for the next capture pattern.
     */
    public int readPage(final PacketHeader packetHeader) {
        final int returned = this.returned;
        final int available = this.filled - this.returned;
        if (this.pageHeaderSize == 0) {
            if (available < 27) {
                return 0;
            }
            // a page must start with the "OggS" capture pattern
            if (this.data[returned] != 79 || this.data[returned + 1] != 103 || this.data[returned + 2] != 103 || this.data[returned + 3] != 83) {
                final int pageHeaderSize = 0;
                this.pageHeaderSize = pageHeaderSize;
                this.pageBodySize = pageHeaderSize;
                int i = 0;
                // Resyncs at the next byte equal to the pattern's first letter after the current
                // start; if there is none, every buffered byte is skipped.
                for (int j = 0; j < available - 1; ++j) {
                    if (this.data[returned + 1 + j] == 79) {
                        i = returned + 1 + j;
                        break;
                    }
                }
                if (i == 0) {
                    i = this.filled;
                }
                this.returned = i;
                return -(i - returned);
            }
            // Byte 26 holds the segment count, and that many lacing bytes follow the 27-byte fixed
            // part; three segments of 255, 255 and 10 give a 30-byte header and a 520-byte body.
            final int pageHeaderSize2 = (this.data[returned + 26] & 0xFF) + 27;
            if (available < pageHeaderSize2) {
                return 0;
            }
            for (int k = 0; k < (this.data[returned + 26] & 0xFF); ++k) {
                this.pageBodySize += (this.data[returned + 27 + k] & 0xFF);
            }
            this.pageHeaderSize = pageHeaderSize2;
        }
        if (this.pageBodySize + this.pageHeaderSize > available) {
            return 0;
        }
        synchronized (this.crcBuffer) {
            // the stored checksum is zeroed while it is recomputed for comparison
            System.arraycopy(this.data, returned + 22, this.crcBuffer, 0, 4);
            final byte[] data = this.data;
            final int crc0 = returned + 22;
            final byte[] data2 = this.data;
            final int crc1 = returned + 23;
            final byte zero = 0;
            data2[crc1] = zero;
            data[crc0] = zero;
            final byte[] data3 = this.data;
            final int crc2 = returned + 24;
            final byte[] data4 = this.data;
            final int crc3 = returned + 25;
            final byte zero2 = 0;
            data4[crc3] = zero2;
            data3[crc2] = zero2;
            final PacketHeader page = this.page;
            page.data = this.data;
            page.offset = returned;
            page.length = this.pageHeaderSize;
            page.checksumData = this.data;
            page.checksumOffset = returned + this.pageHeaderSize;
            page.checksumLength = this.pageBodySize;
            page.computeChecksum();
            // On a mismatch the stored checksum is put back, the parsed sizes are cleared and the
            // buffer resyncs as it does for a bad pattern.
            if (this.crcBuffer[0] != this.data[returned + 22] || this.crcBuffer[1] != this.data[returned + 23] || this.crcBuffer[2] != this.data[returned + 24] || this.crcBuffer[3] != this.data[returned + 25]) {
                System.arraycopy(this.crcBuffer, 0, this.data, returned + 22, 4);
                final int pageHeaderSize3 = 0;
                this.pageHeaderSize = pageHeaderSize3;
                this.pageBodySize = pageHeaderSize3;
                int l = 0;
                for (int m = 0; m < available - 1; ++m) {
                    if (this.data[returned + 1 + m] == 79) {
                        l = returned + 1 + m;
                        break;
                    }
                }
                if (l == 0) {
                    l = this.filled;
                }
                this.returned = l;
                return -(l - returned);
            }
        }
        final int returned2 = this.returned;
        // The header is pointed into this buffer's own array, so it stays valid only until the
        // next ensureCapacity moves or replaces the data.
        if (packetHeader != null) {
            packetHeader.data = this.data;
            packetHeader.offset = returned2;
            packetHeader.length = this.pageHeaderSize;
            packetHeader.checksumData = this.data;
            packetHeader.checksumOffset = returned2 + this.pageHeaderSize;
            packetHeader.checksumLength = this.pageBodySize;
        }
        this.needMore = 0;
        final int pageHeaderSize4 = this.pageHeaderSize + this.pageBodySize;
        this.returned += pageHeaderSize4;
        final int pageHeaderSize5 = 0;
        this.pageHeaderSize = pageHeaderSize5;
        this.pageBodySize = pageHeaderSize5;
        return pageHeaderSize4;
    }

    /**
     * Returns 1 for a page and 0 when more data is needed. The first skip after a good page
     * returns -1 to signal a gap; later skips keep looping until a page is found or data runs out.
     */
    public int nextPage(final PacketHeader packetHeader) {
        while (true) {
            final int page = this.readPage(packetHeader);
            if (page > 0) {
                return 1;
            }
            if (page == 0) {
                return 0;
            }
            if (this.needMore != 0) {
                continue;
            }
            this.needMore = 1;
            return -1;
        }
    }

    public void close() {
    }
}
