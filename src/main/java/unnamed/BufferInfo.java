/*
 * Holds a byte array with offset, length, limit, count, and start and end times.
 */
package unnamed;

public class BufferInfo
{
    public byte[] data;
    
    public int offset;
    
    public int length;
    
    public int limit;
    
    public int count;
    
    public long startTime;
    
    public long endTime;
}
