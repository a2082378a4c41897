/*
 * Speex band modes; each constant's constructor asks native code for its mode pointer, so the
 * library must be loaded before this enum is first touched.
 */
package galveto.speex;

public enum SpeexMode {
	speex_nb_mode(0),
	speex_wb_mode(1),
	speex_uwb_mode(2),
	;

	long nativeMode;

	SpeexMode(int mode) {
		this.nativeMode = nSpeexMode(mode);
	}

	private static native long nSpeexMode(int value);


}
