package unnamed;

import java.util.UUID;

public class AudioPacer {
	/**
	 * Holder for sound samples that haven't been streamed to the sound
	 * source yet
	 */
	private CircularByteBuffer buffer;

	/**
	 * Actual sound source we translate the sound stream into
	 */
	private StreamingSoundSource pacer;

	/**
	 * The session ID associated with this audio pacer
	 */
	private UUID sessionId;

	private boolean primed;
	private long lastWriteTime;
	private int primeThreshold;
	private boolean closed;

	/**
	 * Only an eighth of the threshold is kept, e.g. 8000 becomes 1000 buffered bytes.
	 */
	public AudioPacer(int streamedBufferLen, int primeThreshold) {
		buffer = new CircularByteBuffer(streamedBufferLen);
		// only requires 1/8 of the threshold
		this.primeThreshold = primeThreshold / 8;
	}

	public void start() {
		pacer = new StreamingSoundSource(buffer);
		pacer.queryState();
		pacer.setLooping2(false);
	}

	/**
	 * start must have run first, since it creates pacer. After this, write and adjustPacing return
	 * at once.
	 */
	public void stop() {
		closed = true;
		pacer.computeAttenuation();
		buffer.reset();
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isReady() {
		return pacer.isReady();
	}

	public void tick() {
		pacer.update();
	}

	public void write(byte[] buf, int offset, int len) {
		// no more data after close
		if (closed == true)
			return;

		lastWriteTime = System.currentTimeMillis();
		buffer.write(buf, offset, len);
		if (primed && buffer.getOffset() >= primeThreshold)
			primed = false;
	}

	public void write(byte[] buf) {
		write(buf, 0, buf.length);
	}

	/**
	 * Streams once on every call. When not primed it streams a second time. When primed, the
	 * second stream only happens after 125 ms idle with data waiting. Priming starts after 250 ms
	 * idle with an empty buffer.
	 */
	public void adjustPacing() {
		// no more data after close
		if (closed == true)
			return;

		int remaining = buffer.getOffset();
		long idleTime = System.currentTimeMillis() - lastWriteTime;
		pacer.update();
		if (primed) {
			if (remaining > 0 && idleTime > 125)
				pacer.update();
		} else {
			if (idleTime > 250 && remaining == 0)
				primed = true;
			pacer.update();
		}
	}

	public int available() {
		return buffer.getOffset();
	}
}
