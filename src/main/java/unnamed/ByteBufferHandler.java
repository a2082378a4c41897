package unnamed;

import java.nio.ByteBuffer;

/**
 * Obvserver or Listener pattern used for handling ByteBuffer
 */
public interface ByteBufferHandler
{
    /**
     * The method that to be called back when some input comes.
     */
    public void handle(ByteBuffer buf);
}
