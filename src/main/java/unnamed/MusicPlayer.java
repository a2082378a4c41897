/*
 * Streams decoded audio into OpenAL. A ring of bufferCount buffers, holding about 2.5 seconds of
 * sound, is filled chunk by chunk from the DataSource and queued on the source. update refills
 * each buffer OpenAL reports as processed, and when looping is on, reaching the end of the data
 * reopens the OggAudioSource. The buffers are acquired by bufferData and released by stop.
 * exhausted, once set, stops refilling, and hasMoreData and shouldRestart then report false.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.OpenALException;

/**
 * This class handles the actual mechanics of music play-back.
 */
public class MusicPlayer extends AudioSource {
    private static final Logger LOG = Logger.getLogger(MusicPlayer.class);
    private OggAudioSource source;
    private DataSource decoder;
    /**
     * Number of stream buffers. It is fixed in the constructor and used for both acquiring and
     * releasing them.
     */
    private int bufferCount;
    /**
     * Staging array for one decoded chunk. pcmBuffer is the direct buffer of the same size that
     * OpenAL reads from.
     */
    private byte[] chunk;
    private ByteBuffer pcmBuffer;
    /**
     * One-slot buffer reused for every queue and unqueue call. It is cleared before each use.
     */
    private IntBuffer bufferIds = BufferUtils.createIntBuffer(1);
    /**
     * Held only between bufferData and stop. bufferData throws if it is already set.
     */
    private AlBuffer[] streamBuffers;
    private int totalBytes;
    private boolean looping3;
    /**
     * Set when a fill fails or the data ends without looping. Nothing shown here clears it.
     */
    private boolean exhausted;

    public MusicPlayer(final OggAudioSource source) {
        super();
        this.source = source;
        try {
            this.decoder = source.open();
                // Rounds 32768 down to a whole number of sample frames. bufferCount is the number
                // of chunks needed for 2.5 seconds. With getLength 2 and getOffset 44100, the
                // block align is 4, the chunk is 32768 bytes, the rate is 176400 bytes per second,
                // each chunk lasts about 0.186 s, and 2.5 / 0.186 rounds up to 14 buffers.
                final int chunkSize = 32768 / this.getBlockAlign() * this.getBlockAlign();
                this.bufferCount = (int) Math.ceil(2.5D / (chunkSize / (double) this.getBytesPerSecond()));
                this.chunk = new byte[chunkSize];
                this.pcmBuffer = BufferUtils.createByteBuffer(chunkSize);
        } catch (final Exception e) {
                // On failure the buffers and sizes are never set, and the source is closed.
                LOG.error(e,e);
                if (source != null)
                    source.close();
				}
    }

    public void setLooping3 (boolean looping) {
        this.looping3 = looping;
    }

    @Override
    public void stop() {
        // Buffers are unqueued and freed before super.stop() runs.
        computeAttenuation();
    	super.stop();
    }

    /**
     * Only acts while stream buffers are held. Errors are logged and not rethrown, so super.stop() still runs.
     */
    private void computeAttenuation() {
    	if(this.streamBuffers != null)
    	try {
        	applySettings();
        	applyGain();
        } catch (Exception e) {
        	LOG.error("Audio buffer free failed");
        	LOG.error(e,e);
        }
    }

    private void applySettings() {
        // Stops the source and then unqueues each of its queued buffers one at a time. The removed
        // IDs are discarded.
        AL10.alSourceStop(super.getSource().id);
        int queued = AL10.alGetSourcei(super.getSource().id, AL10.AL_BUFFERS_QUEUED);
        while (queued > 0) {
            this.bufferIds.clear();
            AL10.alSourceUnqueueBuffers(super.getSource().id, this.bufferIds);
            --queued;
        }
    }

    /**
     * Returns the buffers to OpenAlManager. Clearing the array lets a later bufferData acquire
     * them again.
     */
    private void applyGain() {
        if (this.streamBuffers == null)
            throw new IllegalStateException();
        for (int f = 0; f < this.bufferCount; ++f) {
            OpenAlManager.deleteBuffer(this.streamBuffers[f]);
        }
    	this.streamBuffers = null;
    }

    /**
     * Stops playback and closes the source once. A second call finds source null and skips the
     * close.
     */
    public void queryState() {
        this.stop();
        if(this.source != null) {
            this.source.close();
            this.source = null;
        }
    }

    /**
     * Reopens the stream from the start and resets totalBytes. If opening fails, it closes the
     * source again and returns false.
     */
    private boolean reopenSource() {
        this.decoder = null;
        this.source.close();
        try {
            this.decoder = this.source.open();
            this.totalBytes = 0;
            return true;
        } catch (final Exception e) {
            LOG.error(e,e);
        }
        this.source.close();
        return false;
    }

    @Override
    protected void bufferData() {
        if (this.streamBuffers != null)
            throw new IllegalStateException();
        this.streamBuffers = new AlBuffer[this.bufferCount];
        for (int f = 0; f < this.bufferCount; ++f) {
            this.streamBuffers[f] = OpenAlManager.createBuffer();
        }
        this.queueBuffers();
    }

    /**
     * Fills buffers in order until one fill fails, then queues only the ones that were filled. If
     * the third fill fails, buffers is 2 and only the first two are queued.
     */
    private void queueBuffers() {
        int buffers;
        for (buffers = 0; buffers < this.bufferCount; ++buffers) {
            if (!this.fillBuffer(this.streamBuffers[buffers].id)) {
                this.exhausted = true;
                break;
            }
        }
        for (int s = 0; s < buffers; ++s) {
            this.bufferIds.clear();
            this.bufferIds.put(this.streamBuffers[s].id);
            this.bufferIds.flip();
            AL10.alSourceQueueBuffers(super.getSource().id, this.bufferIds);
        }
    }

    @Override
    protected boolean hasMoreData() {
        return !this.exhausted;
    }

    @Override
    public boolean shouldRestart() {
        return !this.exhausted;
    }

    /**
     * Unqueues, refills and plays in three separately guarded steps, so a failure in one step is
     * logged and the later steps still run. The refill continues from the decoder's current
     * position.
     */
    @Override
    protected void startPlayback() {
        try {
            this.applySettings();
        } catch (Exception e) {
        	LOG.error("Unqueue for restart failed");
        	LOG.error(e,e);
        }
        try {
            this.queueBuffers();
        } catch (Exception e) {
        	LOG.error("Queue for restart failed");
        	LOG.error(e,e);
        }
        try {
            AL10.alSourcePlay(super.getSource().id);
        } catch (Exception e) {
        	LOG.error("Play for restart failed");
        	LOG.error(e,e);
        }
    }

    @Override
    public void update() {
        super.update();
        if (this.exhausted || !this.isPlaying())
            return;
        this.refillQueue();
    }

    private void refillQueue() {
        if (!this.isPlaying())
            return;
        // Each processed buffer is unqueued, refilled under the same ID and queued again. A buffer
        // whose refill fails stays unqueued, and exhausted is set.
        int buffers = AL10.alGetSourcei(super.getSource().id, AL10.AL_BUFFERS_PROCESSED);
        while (buffers > 0) {
            this.bufferIds.clear();
            AL10.alSourceUnqueueBuffers(super.getSource().id, this.bufferIds);
            if (this.fillBuffer(this.bufferIds.get(0)))
                AL10.alSourceQueueBuffers(super.getSource().id, this.bufferIds);
            else
                this.exhausted = true;
            --buffers;
        }
    }

    /**
     * Bytes per sample frame, two bytes for each of getLength() channels. fillBuffer treats
     * getLength() above 1 as stereo.
     */
    private int getBlockAlign() {
        return this.decoder.getLength() * 2;
    }

    private int getBytesPerSecond() {
        // getOffset() is also the rate passed to alBufferData, so this gives bytes per second.
        return this.decoder.getOffset() * this.getBlockAlign();
    }

    private boolean fillBuffer(final int bufferId) {
        try {
            int bytesRead = this.decoder.read(this.chunk);
            // At the end of the data, a looping player reopens the stream and tries once more.
            // looping3 is cleared during that retry so an empty reopened stream cannot recurse,
            // and the finally block restores it.
            if (bytesRead <= 0) {
                if (!this.looping3) {
                    return false;
                }
                try {
                    this.looping3 = false;
                    return this.reopenSource() && this.fillBuffer(bufferId);
                } finally {
                    this.looping3 = true;
                }
            }
            this.pcmBuffer.clear();
            this.pcmBuffer.put(this.chunk, 0, bytesRead);
            this.pcmBuffer.flip();
            // Samples are always 16-bit. More than one channel selects stereo.
            final int format = ((this.decoder.getLength() > 1) ? AL10.AL_FORMAT_STEREO16
                    : AL10.AL_FORMAT_MONO16);
            try {
                AL10.alBufferData(bufferId, format, this.pcmBuffer,
                        this.decoder.getOffset());
                this.totalBytes += bytesRead;
                return true;
            } catch (final OpenALException e) {
                LOG.error(new StringBuilder().append(
                        "StreamPlayer buffer failed: ").append(bufferId).append(
                        " ").append(format).append(" ").append(bytesRead).append(
                        " ").append(this.decoder.getOffset()).toString(), e);
                return false;
            }
        } catch (final Exception e) {
            LOG.error(e,e);
        }
        return false;
    }

}
