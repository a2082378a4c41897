package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import galveto.speex.Speex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * Voice chat's codec as VoiceChatConnection drives it: captured 16-bit frames are encoded one after
 * another into one packet, and the packet is decoded frame by frame until it is used up.
 */
public class SpeexVoiceCodecTest {

	@Test
	public void aPacketOfEncodedFramesDecodesBackToTheTone() {
		Speex.loadNative();
		SpeexEncoder encoder = new SpeexEncoder();
		SpeexDecoder decoder = new SpeexDecoder();
		encoder.initDefaults();
		decoder.initDefault();
		int frames = 10;
		// 10 frames of 160 samples at 2 bytes each: 3200 bytes.
		ByteBuffer input = ByteBuffer.allocateDirect(frames * 160 * 2).order(ByteOrder.nativeOrder());
		for (int i = 0; input.remaining() > 0; i++) {
			// A 440 Hz tone at 8000 samples a second, with an amplitude of 8000.
			input.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		}
		input.flip();
		// 16000 bytes is far more than 10 frames need at 20 bytes a frame (200).
		ByteBuffer packet = ByteBuffer.allocate(16000);
		while (input.remaining() > 0) {
			packet.put(encoder.encode(input));
		}
		packet.flip();
		assertTrue("8 kbit/s is 20 bytes a frame", packet.remaining() <= frames * 20);

		int decodedFrames = 0;
		double energy = 0;
		while (packet.remaining() > 0) {
			ByteBuffer pcm = decoder.decode(packet);
			for (int i = 0; i < 160; i++) {
				short sample = pcm.getShort();
				// Only frames 5 to 9 count towards the RMS: 5 * 160 = 800 samples, the divisor
				// used below.
				if (decodedFrames >= frames / 2) {
					energy += (double) sample * sample;
				}
			}
			decodedFrames++;
		}
		assertEquals(frames, decodedFrames);
		double rms = Math.sqrt(energy / (frames / 2 * 160));
		// the tone's RMS is 8000 / sqrt(2), about 5657; the preprocessor's denoiser damps a steady tone
		assertTrue("rms " + rms, rms > 1000 && rms < 8000);
	}
}
