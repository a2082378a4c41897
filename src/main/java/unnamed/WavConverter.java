/*
 * Decodes an Ogg file fully into memory through OggDataSource, then writes a WAV file with a
 * 44-byte header: the RIFF header, a 16-byte fmt chunk and a data chunk holding the decoded bytes
 * as 16-bit samples. The decoder's getLength value is written as the channel count and its
 * getOffset value as the sample rate. Both are read only after decoding has finished.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

public class WavConverter
{
    public static void convertToWav(File ogfile, File wavFile)
        throws IOException
    {
        byte[] data = StreamUtil.readAllBytes(ogfile);
        // Starts with twice the compressed length as capacity for the decoded bytes.
        var rawAudio = new GrowableByteStream(data.length * 2);
        OggDataSource oggDecoder = new OggDataSource(new ByteArrayInputStream(data));
        byte[] chunk = new byte[4096];
        // Reads 4096-byte chunks until the decoder returns 0 or less.
        for (int n = oggDecoder.read(chunk); n > 0; n = oggDecoder.read(chunk))
        {
            rawAudio.write(chunk, 0, n);
        }

        int numChannels = oggDecoder.getLength();
        int sampleRate = oggDecoder.getOffset();
        // The backing buffer can be longer than size(), so only byteCount bytes are written out
        // below.
        byte[] byteData = rawAudio.buffer();
        int byteCount = rawAudio.size();
        int sampleCount = byteCount;
        int sampleSize = 16;
        // Example: 2 channels give 2 × 16 / 8 = 4 bytes per frame, and at 44100 Hz that is 176400
        // bytes per second.
        int blockAlignment = numChannels * sampleSize / 8;
        int bytesPerSec = sampleRate * blockAlignment;

        CountingDataOutputStream fileStream = new CountingDataOutputStream(
            new BufferedOutputStream(new FileOutputStream(wavFile)));
        // Bytes are swapped only for 16-bit samples on a platform whose native order is
        // big-endian.
        boolean swapBytes = sampleSize == 16
            ? ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN
            : false;

        try
        {
            fileStream.write("RIFF".getBytes());
            // 36 counts "WAVE" (4 bytes), the fmt chunk header and body (8 + 16) and the data
            // chunk header (8); example: 1000 data bytes give 1036.
            fileStream.writeInt(36 + sampleCount);
            fileStream.write("WAVE".getBytes());
            fileStream.write("fmt ".getBytes());
            fileStream.writeInt(16);
            // Format tag 1 marks uncompressed PCM.
            fileStream.writeChar(1);
            fileStream.writeChar(numChannels);
            fileStream.writeInt(sampleRate);
            fileStream.writeInt(bytesPerSec);
            fileStream.writeChar(blockAlignment);
            fileStream.writeChar(sampleSize);
            fileStream.write("data".getBytes());
            fileStream.writeInt(sampleCount);

            if(swapBytes == true)
            {
                // This loop walks only size() bytes, whole 16-bit samples.
                for (int i = 0; i < byteCount; i += 2)
                {
                    // Each two-byte sample is written with its bytes in reverse order.
                    fileStream.write(byteData[i + 1]);
                    fileStream.write(byteData[i]);
                }
            }
            else
            {
                fileStream.write(byteData, 0, sampleCount);
            }
        }
        finally
        {
            // Closing in finally releases the file even when a write fails.
            fileStream.close();
        }
    }
}
