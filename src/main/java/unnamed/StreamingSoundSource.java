/*
 * Streams audio from a BlockReader through OpenAL with four 10 KiB buffers, each moving between an
 * idle set and a queued set. queryState must run first: it creates the buffers and picks one of
 * two format codes depending on whether getCount() exceeds 1. While looping2 is false, update
 * reclaims buffers the source has finished, refills idle ones from the stream, queues them and
 * starts playback if anything is queued. computeAttenuation stops the source, reclaims and deletes
 * the idle buffers, and sets looping2 so update stops working.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.OpenALException;

/**
 * Plays a sound from a {@link BlockReader}.
 */
public class StreamingSoundSource extends AudioSource {
	private static final Logger logger = Logger.getLogger(StreamingSoundSource.class);
	private final static int BUFFER_COUNT = 4;
	private final static int BUFFER_SIZE = 1024 * 10;

	private AlBuffer[] buffers = new AlBuffer[BUFFER_COUNT];
	private byte[] pcmData = new byte[BUFFER_SIZE];
	private ByteBuffer pcmByteBuffer = BufferUtils.createByteBuffer(BUFFER_SIZE);
	private IntBuffer bufferIds = BufferUtils.createIntBuffer(1);
	/**
	 * Starts true, so update does nothing until setLooping2(false); it is set true again when a
	 * non-looping stream ends or the source is torn down.
	 */
	private boolean looping2 = true;

	private BlockReader stream;
	private int format;
	private Set queuedBuffers = new HashSet();
	private Set idleBuffers = new HashSet();

	public StreamingSoundSource(BlockReader stream) {
		this.stream = stream;
	}

	public void queryState() {
		for (int i = 0; i < BUFFER_COUNT; i++) {
			AlBuffer buffer = OpenAlManager.createBuffer();
			idleBuffers.add(buffer);
		}
		format = stream.getCount() > 1 ? 4355 : 4353;
	}

	public void computeAttenuation() {
		looping2 = true;
		if (isAcquired()) {
			try {
				// Stopped first, so every queued buffer counts as processed and is reclaimed.
				AL10.alSourceStop(getSource().id);
				unqueueProcessed(4118);
				applySettings();

			} catch (Exception ex) {
				logger.error(ex, ex);
			}
		}
		stop();
	}

	private void applySettings() {
		for (Iterator it = idleBuffers.iterator(); it.hasNext();) {
			AlBuffer buffer = (AlBuffer) it.next();
			OpenAlManager.deleteBuffer(buffer);
		}
		idleBuffers.clear();
	}

	/**
	 * Unqueues one finished buffer from the source and moves its id, wrapped in a new AlBuffer, to
	 * the idle set.
	 */
	private void applyGain() {
		if (isAcquired()) {
			bufferIds.clear().limit(1);
			AL10.alSourceUnqueueBuffers(getSource().id, bufferIds);
			AlBuffer buffer = new AlBuffer(bufferIds.get(0));
			idleBuffers.add(buffer);
			queuedBuffers.remove(buffer);
		}
	}

	/**
	 * Acquires a source on demand; if none is obtained the buffer stays idle.
	 */
	private void queueBuffer(AlBuffer buffer) {
		if (!isAcquired()) {
			acquire();
		}
		if (isAcquired()) {
			bufferIds.clear();
			bufferIds.put(buffer.id);
			bufferIds.flip();
			AL10.alSourceQueueBuffers(getSource().id, bufferIds);
			queuedBuffers.add(buffer);
			idleBuffers.remove(buffer);
		}
	}

	@Override
	protected boolean hasMoreData() {
		return queuedBuffers.size() > 0 || stream.getOffset() >= 0;
	}

	@Override
	protected void bufferData() {
		unqueueProcessed(4118);
		if (idleBuffers.size() < 0) {
			logger.error(new StringBuilder("queued ").append(queuedBuffers.size()).append(" unqueued ").append(
					idleBuffers.size()).toString());
		}
		// toArray sets the slot right after the last idle buffer to null, so the loop stops there
		// or at the first buffer the stream cannot fill.
		idleBuffers.toArray(buffers);
		for (int i = 0; i < buffers.length; i++) {
			if (buffers[i] == null || !fillBuffer(buffers[i].id)) {
				break;
			}
			queueBuffer(buffers[i]);
		}
	}

	public void setLooping2(boolean loop) {
		looping2 = loop;
	}

	/**
	 * Reads how many buffers OpenAL reports under the given query and unqueues that many.
	 */
	private void unqueueProcessed(int param) {
		if (isAcquired()) {
			int processed = AL10.alGetSourcei(getSource().id, param);
			for (; processed > 0; processed--) {
				applyGain();
			}
		}

	}

	@Override
	public void beginFadeOut() {
		super.beginFadeOut();
	}

	@Override
	public void update() {
		if (looping2) {
			return;
		}
		bufferData();
		// Starts the source whenever buffers are queued but it is not playing, which also restarts
		// it after it runs dry.
		if (!isPlaying() && queuedBuffers.size() > 0) {
			play();
		}
		super.update();
	}

	/**
	 * A read of 0 bytes fails the fill. At end of stream (-1), a non-looping source sets looping2
	 * and fails; a looping one rewinds and refills the same buffer, reporting success whatever
	 * that refill returns.
	 */
	private boolean fillBuffer(int buffer) {
		int n = 0;
		try {
			// BlockReader.readInto throws IOException without declaring it
			if (false) {
				throw (IOException) null;
			}
			n = stream.readInto(pcmData);
		} catch (IOException ex) {
			logger.error(ex, ex);
			return false;
		}
		if (n == 0) {
			return false;
		}
		if (n != -1) {
			pcmByteBuffer.clear();
			pcmByteBuffer.put(pcmData, 0, n);
			pcmByteBuffer.flip();
			pcmByteBuffer.limit(n);
			try {
				// stream.getLimit() is passed as the sample rate.
				AL10.alBufferData(buffer, format, pcmByteBuffer, stream.getLimit());
			} catch (OpenALException ex) {
				logger.error(ex, ex);
				logger.info(new StringBuilder("Failed to loop buffer: ").append(buffer).append(" ").append(format)
						.append(" ").append(n).append(" ").append(stream.getLimit()).toString());
				return false;
			}
		} else {
			if (!isLooping()) {
				looping2 = true;
				return false;
			}
			stream.reset();
			fillBuffer(buffer);
		}
		return true;
	}
}
