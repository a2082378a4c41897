/*
 * Stand-in for the native library galveto.speex, which no registry serves: the JNI side of
 * galveto.speex's Speex, SpeexBits, SpeexMode and SpeexPreprocessState, written over Debian's
 * libspeex and libspeexdsp. The Java side passes direct buffers with their positions; handles
 * are pointers held in Java longs. The build compiles it into target/native.
 */
#include <jni.h>
#include <stdlib.h>
#include <stdint.h>
#include <speex/speex.h>
#include <speex/speex_preprocess.h>

#define HANDLE(h) ((void *) (intptr_t) (h))
#define AT(env, buf, type, pos) (((type *) (*env)->GetDirectBufferAddress(env, buf)) + (pos))

JNIEXPORT jlong JNICALL Java_galveto_speex_SpeexMode_nSpeexMode(JNIEnv *env, jclass cls, jint mode) {
	return (jlong) (intptr_t) speex_lib_get_mode(mode);
}

JNIEXPORT jlong JNICALL Java_galveto_speex_Speex_nspeex_1encoder_1init(JNIEnv *env, jclass cls, jlong mode) {
	return (jlong) (intptr_t) speex_encoder_init((const SpeexMode *) HANDLE(mode));
}

JNIEXPORT jint JNICALL Java_galveto_speex_Speex_nspeex_1encoder_1ctl(JNIEnv *env, jclass cls, jlong handle,
		jint request, jobject data, jint position) {
	return speex_encoder_ctl(HANDLE(handle), request, AT(env, data, jint, position));
}

JNIEXPORT jint JNICALL Java_galveto_speex_Speex_nspeex_1encode(JNIEnv *env, jclass cls, jlong handle,
		jobject buffer, jint position, jlong bits) {
	return speex_encode(HANDLE(handle), AT(env, buffer, float, position), (SpeexBits *) HANDLE(bits));
}

JNIEXPORT jlong JNICALL Java_galveto_speex_Speex_nspeex_1decoder_1init(JNIEnv *env, jclass cls, jlong mode) {
	return (jlong) (intptr_t) speex_decoder_init((const SpeexMode *) HANDLE(mode));
}

JNIEXPORT jint JNICALL Java_galveto_speex_Speex_nspeex_1decoder_1ctl(JNIEnv *env, jclass cls, jlong handle,
		jint request, jobject data, jint position) {
	return speex_decoder_ctl(HANDLE(handle), request, AT(env, data, jint, position));
}

JNIEXPORT jint JNICALL Java_galveto_speex_Speex_nspeex_1decode(JNIEnv *env, jclass cls, jlong handle,
		jlong bits, jobject buffer, jint position) {
	return speex_decode(HANDLE(handle), (SpeexBits *) HANDLE(bits), AT(env, buffer, float, position));
}

JNIEXPORT jlong JNICALL Java_galveto_speex_SpeexBits_nspeex_1bits_1init(JNIEnv *env, jobject obj) {
	SpeexBits *bits = malloc(sizeof(SpeexBits));
	speex_bits_init(bits);
	return (jlong) (intptr_t) bits;
}

JNIEXPORT void JNICALL Java_galveto_speex_SpeexBits_nspeex_1bits_1reset(JNIEnv *env, jobject obj, jlong handle) {
	speex_bits_reset((SpeexBits *) HANDLE(handle));
}

JNIEXPORT void JNICALL Java_galveto_speex_SpeexBits_nspeex_1bits_1read_1from(JNIEnv *env, jobject obj,
		jlong handle, jobject data, jint position, jint remaining) {
	speex_bits_read_from((SpeexBits *) HANDLE(handle), AT(env, data, char, position), remaining);
}

JNIEXPORT jint JNICALL Java_galveto_speex_SpeexBits_nspeex_1bits_1write(JNIEnv *env, jobject obj,
		jlong handle, jobject data, jint position, jint remaining) {
	return speex_bits_write((SpeexBits *) HANDLE(handle), AT(env, data, char, position), remaining);
}

JNIEXPORT jint JNICALL Java_galveto_speex_SpeexBits_nspeex_1bits_1remaining(JNIEnv *env, jobject obj, jlong handle) {
	return speex_bits_remaining((SpeexBits *) HANDLE(handle));
}

JNIEXPORT jlong JNICALL Java_galveto_speex_SpeexPreprocessState_nspeex_1preprocess_1state_1init(JNIEnv *env,
		jclass cls, jint frameSize, jint sampleRate) {
	return (jlong) (intptr_t) speex_preprocess_state_init(frameSize, sampleRate);
}

JNIEXPORT jint JNICALL Java_galveto_speex_SpeexPreprocessState_nspeex_1preprocess_1run(JNIEnv *env, jclass cls,
		jlong handle, jobject data, jint position) {
	return speex_preprocess_run(HANDLE(handle), AT(env, data, spx_int16_t, position));
}

JNIEXPORT jint JNICALL Java_galveto_speex_SpeexPreprocessState_nspeex_1preprocess_1ctl(JNIEnv *env, jclass cls,
		jlong handle, jint request, jobject data, jint position) {
	return speex_preprocess_ctl(HANDLE(handle), request, AT(env, data, jint, position));
}
