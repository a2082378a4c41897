/*
 * Turns 16-bit PCM frames into Speex packets, using an encoder state and a preprocessor. configure
 * must run before encode; initDefaults calls it with the default mode, 8000 Hz and the default
 * bitrate. configure builds fresh encoder state, passes the sample rate and bitrate through
 * control calls, reads back the frame size and sizes the buffers from it. encode preprocesses one
 * frame, widens its samples to floats, encodes them and returns the shared output buffer, limited
 * to the bytes written.
 */
package unnamed;

import galveto.speex.Speex;
import galveto.speex.SpeexBits;
import galveto.speex.SpeexMode;
import galveto.speex.SpeexPreprocessState;
import galveto.speex.SpeexState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class SpeexEncoder extends NamedSetting{
	public static SpeexMode defaultMode = SpeexMode.speex_nb_mode;
	public static BufferSize defaultBitrate = BufferSize.EIGHT_KILOBITS;

	private FloatBuffer inputBuffer;
	/**
	 * A four-byte native-order slot that configure reuses to pass single ints into, and read them
	 * back from, the control calls.
	 */
	private ByteBuffer outputBuffer, scratchBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder());
	private SpeexState speexState;
	private SpeexBits bits;
	private SpeexMode mode = defaultMode;
	private BufferSize bitrate = defaultBitrate;
	private int sampleRate, frameSize;

    SpeexPreprocessState preprocessor;

	public SpeexEncoder() {
		this("SpeexEncoder", true);
	}

	protected SpeexEncoder(String typeName, boolean catalog) {
		super(typeName, catalog);
	}

    public void initDefaults(){
    	configure(defaultMode, 8000, defaultBitrate);
    }

    public void configure(SpeexMode mode, int sampleRate, BufferSize bitrate){
    	this.mode = mode;
    	this.bitrate = bitrate;
    	this.sampleRate = sampleRate;
        speexState = Speex.createEncoder(this.mode);
        bits = new SpeexBits();
        bits.init();

        scratchBuffer.clear();
        scratchBuffer.putInt(this.sampleRate);
        scratchBuffer.flip();
        Speex.encoderCtl(speexState, 24, scratchBuffer.asIntBuffer());
        Speex.encoderCtl(speexState, 4, this.bitrate.getBuffer());
        scratchBuffer.clear();
        scratchBuffer.clear();
        Speex.encoderCtl(speexState, 3, scratchBuffer.asIntBuffer());
        // The frame size is read back through the scratch slot; it sets the preprocessor's frame
        // and the size of the input buffer.
        frameSize = scratchBuffer.asIntBuffer().get();

        outputBuffer = ByteBuffer.allocateDirect(sampleRate).order(ByteOrder.nativeOrder());
        // frameSize * 4 bytes holds one float per sample, so the copy loop in encode reads exactly
        // frameSize shorts.
        inputBuffer = ByteBuffer.allocateDirect(frameSize * 32/8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        preprocessor = SpeexPreprocessState.create(frameSize, this.sampleRate);
        scratchBuffer.clear();
        scratchBuffer.putInt(1);
        scratchBuffer.flip();
        SpeexPreprocessState.control(preprocessor, 2, scratchBuffer.asIntBuffer());
    }

    public ByteBuffer encode(ByteBuffer buffer){
    	// Input shorter than one frame of 16-bit samples (frameSize * 2 bytes) returns null and
    	// leaves the output buffer empty.
    	if(buffer.remaining() < frameSize * 16/8){
    		outputBuffer.clear().limit(0);
    		return null;
    	}
    	// The preprocessor works on a short view of the buffer, so the caller's byte position has
    	// not moved when the copy loop starts.
    	SpeexPreprocessState.run(preprocessor, buffer.asShortBuffer());

    	inputBuffer.clear();
    	int i = 0;
		// Copies one frame of shorts into the float buffer, which moves the caller's buffer
		// forward by frameSize * 2 bytes.
		while(inputBuffer.remaining() > 0){
			inputBuffer.put(buffer.getShort());
			i++;
		}
    	inputBuffer.flip();

    	bits.reset();
    	Speex.encode(speexState, inputBuffer, bits);

        outputBuffer.clear();
        int written = bits.write(outputBuffer);
        // Rewinding to zero and limiting to the written count exposes just this packet. The next
        // call to encode overwrites the same buffer.
        outputBuffer.clear();
        outputBuffer.limit(written);

    	return outputBuffer;
    }
}
