/*
 * Carries the native encoder or decoder pointer that Speex.createEncoder or createDecoder sets and
 * that the other Speex calls read.
 */
package galveto.speex;

public class SpeexState {
	long handle;
}
