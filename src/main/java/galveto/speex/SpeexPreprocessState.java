/*
 * Wraps a native Speex preprocessor: create builds it for a frame size and sample rate, and run
 * and control pass its handle with a buffer's current position.
 */
package galveto.speex;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class SpeexPreprocessState {
	/**
	 * Set only by create; an instance made any other way holds 0.
	 */
	private long handle;

	public static SpeexPreprocessState create(int frameSize, int sampleRate) {
		SpeexPreprocessState state = new SpeexPreprocessState();
		state.handle = nspeex_preprocess_state_init(frameSize, sampleRate);
		return state;
	}

	private static native long nspeex_preprocess_state_init(int frameSize, int sampleRate);


	/**
	 * Processes the samples in place, starting at the buffer's position, and returns the native
	 * result code.
	 */
	public static int run(SpeexPreprocessState state, ShortBuffer data) {
		return nspeex_preprocess_run(state.handle, data, data.position());
	}

	private static native int nspeex_preprocess_run(long handle, ShortBuffer data, int position);


	/**
	 * The request number selects the native control operation; data supplies or receives its value
	 * at the buffer's position.
	 */
	public static int control(SpeexPreprocessState state, int request, IntBuffer data) {
		return nspeex_preprocess_ctl(state.handle, request, data, data.position());
	}

	private static native int nspeex_preprocess_ctl(long handle, int request, IntBuffer data, int position);


}
