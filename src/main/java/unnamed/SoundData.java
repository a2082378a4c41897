/*
 * Loads a whole audio clip into memory as a direct buffer in native byte order, with a numeric
 * format code and the sample rate. Any stream the Java Sound system can open is accepted, but only
 * mono or stereo with 8- or 16-bit samples is allowed. Anything else throws a RuntimeException.
 * The stream is closed after reading, and errors on close are ignored.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundData {
   public final ByteBuffer data;
   public final int format;
   public final int sampleRate;

   private SoundData(ByteBuffer data, int format, int sampleRate) {
      this.data = data;
      this.format = format;
      this.sampleRate = sampleRate;
   }

   public static SoundData load(InputStream in) throws IOException, UnsupportedAudioFileException {
      return load(AudioSystem.getAudioInputStream(in));
   }

   public static SoundData load(AudioInputStream audioInputStream) throws IOException {
      AudioFormat audioFormat = audioInputStream.getFormat();
      // Codes by channels and bits: mono 8 → 4352, mono 16 → 4353, stereo 8 → 4354, stereo 16 →
      // 4355.
      int format = 0;
      if (audioFormat.getChannels() == 1) {
         if (audioFormat.getSampleSizeInBits() == 8) {
            format = 4352;
         } else {
            if (audioFormat.getSampleSizeInBits() != 16) {
               throw new RuntimeException("Illegal sample size");
            }

            format = 4353;
         }
      } else {
         if (audioFormat.getChannels() != 2) {
            throw new RuntimeException("Only mono or stereo is supported");
         }

         if (audioFormat.getSampleSizeInBits() == 8) {
            format = 4354;
         } else {
            if (audioFormat.getSampleSizeInBits() != 16) {
               throw new RuntimeException("Illegal sample size");
            }

            format = 4355;
         }
      }

      // Stereo 16-bit with 1000 frames needs 2 × 1000 × 16 / 8 = 4000 bytes.
      int bytesToRead = audioFormat.getChannels() * (int)audioInputStream.getFrameLength() * audioFormat.getSampleSizeInBits() / 8;
      byte[] audioBytes = new byte[bytesToRead];
      int totalRead = 0;

      int numRead;
      // read may return fewer bytes than asked, so it loops until end of stream or a full buffer.
      // With 0 bytes left, read returns 0, and the size check ends the loop.
      while((numRead = audioInputStream.read(audioBytes, totalRead, audioBytes.length - totalRead)) != -1 && totalRead < audioBytes.length) {
         totalRead += numRead;
      }

      ByteBuffer buffer = convertToBuffer(audioBytes, audioFormat.getSampleSizeInBits() == 16);
      SoundData soundData = new SoundData(buffer, format, (int)audioFormat.getSampleRate());
      try {
         audioInputStream.close();
      } catch (IOException e) {
      }
      return soundData;
   }

   private static ByteBuffer convertToBuffer(byte[] audioBytes, boolean isSixteenBit) {
      ByteBuffer buffer = ByteBuffer.allocateDirect(audioBytes.length);
      // Source bytes are read as little-endian. For 16-bit audio each short is copied through
      // typed views, which reorders the sample bytes into native order. 8-bit data is copied byte
      // by byte.
      buffer.order(ByteOrder.nativeOrder());
      ByteBuffer wrappedBytes = ByteBuffer.wrap(audioBytes);
      wrappedBytes.order(ByteOrder.LITTLE_ENDIAN);
      if (isSixteenBit) {
         ShortBuffer shortBuffer = buffer.asShortBuffer();
         ShortBuffer wrappedShorts = wrappedBytes.asShortBuffer();

         while(wrappedShorts.hasRemaining()) {
            shortBuffer.put(wrappedShorts.get());
         }
      } else {
         while(wrappedBytes.hasRemaining()) {
            buffer.put(wrappedBytes.get());
         }
      }

      // Sets the position back to 0 so readers start at the first sample.
      buffer.rewind();
      return buffer;
   }
}
