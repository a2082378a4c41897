/*
 * Wraps the native Speex codec in static calls. loadNative must run before any native method here
 * or in the other speex classes, or the JVM throws UnsatisfiedLinkError. The create methods wrap a
 * native encoder or decoder pointer in a SpeexState, and each later call passes that handle on
 * together with its buffer and the buffer's current position. decode turns the native codes -1 and
 * -2 into EOFException and StreamCorruptedException, thrown without a throws clause, and records
 * the outcome in static flags that every decoder shares.
 */
package galveto.speex;

import java.io.EOFException;
import java.io.StreamCorruptedException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.apache.log4j.Logger;

public class Speex {

	private static final Logger log = Logger.getLogger(Speex.class);
	private static boolean loaded = false;

	public static synchronized void loadNative() {
		// synchronized together with the flag means the library is loaded once, even when several
		// threads call this at the same time.
		if (loaded) return;
		System.loadLibrary("galveto.speex");
		loaded = true;
	}

	public static SpeexState createEncoder(SpeexMode mode) {
		SpeexState state = new SpeexState();
		state.handle = nspeex_encoder_init(mode.nativeMode);
		return state;
	}

	private static native long nspeex_encoder_init(long mode);

	public static int encoderCtl(SpeexState state, int request, IntBuffer data) {
		return nspeex_encoder_ctl(state.handle, request, data, data.position());
	}

	private static native int nspeex_encoder_ctl(long handle, int request, IntBuffer data, int position);

	public static int encode(SpeexState state, FloatBuffer data, SpeexBits bits) {
		return nspeex_encode(state.handle, data, data.position(), bits.handle);
	}

	private static native int nspeex_encode(long handle, FloatBuffer buffer, int position, long handle1);

	public static SpeexState createDecoder(SpeexMode mode) {
		SpeexState state = new SpeexState();
		state.handle = nspeex_decoder_init(mode.nativeMode);
		return state;
	}

	private static native long nspeex_decoder_init(long mode);

	public static int decoderCtl(SpeexState state, int request, IntBuffer data) {
		return nspeex_decoder_ctl(state.handle, request, data, data.position());
	}

	private static native int nspeex_decoder_ctl(long handle, int request, IntBuffer data, int position);

	/**
	 * These flags are static, so an end of stream on one decoder affects the logging of every
	 * other decoder.
	 */
	public static boolean eof = false, corrupt = false, retrying = false;
	public static int decode(SpeexState state, SpeexBits bits, FloatBuffer data) {
		try {
			// After a decode has hit EOF, each later call logs before it tries again, and retrying
			// stays true until the native call returns -1 or -2 again.
			if (eof || (corrupt && !retrying)) {
				log.info("reached " + (eof ? "EOF" : "Corrupt") + " exception and trying to decode again");
				retrying = true;
			}
			// The buffer position is passed explicitly so that native code writes from there
			// instead of from index 0.
			final int code = nspeex_decode(state.handle, bits.handle, data, data.position());
			if (code == -1) {
				retrying = false;
				eof = true;
				throw new EOFException("End of stream.");
			} else if (code == -2) {
				retrying = false;
				eof = true;
				throw new StreamCorruptedException("Corrupt stream.");
			}
			return code;
		} catch (Throwable t) {
			// stream exceptions are passed on without being declared
			throw rethrow(t);
		}
	}

	private static native int nspeex_decode(long handle, long handle1, FloatBuffer buffer, int position);

	/**
	 * T is inferred as RuntimeException at the call site and the cast is erased, so the checked
	 * exception escapes as is; the RuntimeException return type lets callers write "throw
	 * rethrow(t)" so the compiler sees the method end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
