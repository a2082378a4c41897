package unnamed;

import java.nio.ByteBuffer;

/**
 * Receives the samples an AudioCaptureDevice has captured; the buffer is reused for the next
 * batch, so a listener must consume it before returning.
 */
public interface AudioListener {
    public void onSamples(ByteBuffer samples);
}
