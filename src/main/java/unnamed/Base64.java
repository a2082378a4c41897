package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

/**
 * Static Base64 codec over byte arrays: encodes with optional gzip and 76-character lines, decodes
 * while skipping white space and gunzips gzip data.
 */
public class Base64
{
	private static final Logger LOG = Logger.getLogger(Base64.class);

	/** Option flag: gzip-compresses the data before encoding it. */
	public final static int GZIP = 2;

	/** No options specified. Value is zero. */
	public final static int NO_OPTIONS = 0;

	/** Option flag: no line breaks are inserted into the encoded output. */
	public final static int DONT_BREAK_LINES = 8;

	/** Direction flag passed to the encoding stream. */
	private final static int ENCODE = 1;

	/** Length of an encoded line when lines are broken. */
	private final static int MAX_LINE_LENGTH = 76;

	/**
	 * Same 64 symbols as the string in the static block, used only if the platform rejects UTF-8.
	 */
	private static final byte[] ENCODE_TABLE_FALLBACK = // =
	{ (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I',
			(byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
			(byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
			(byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
			(byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
			(byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
			(byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
			(byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/' };

	private static final byte[] ENCODE_TABLE;

	/** The equals sign (=) signals a padded entry (i.e. XX==, or XXX=) */
	private final static byte EQUALS_SIGN = (byte) '=';

	static
	{
		byte[] ET;
		try
		{
			// Index is the six-bit value: 0 gives 'A', 26 gives 'a', 52 gives '0', 62 gives '+'
			// and 63 gives '/'.
			ET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			ET = ENCODE_TABLE_FALLBACK;
		}

		ENCODE_TABLE = ET;
	}

	/** End-of-line sign (\n) */
	private final static byte EOL_SIGN = (byte) '\n';

	/**
	 * Maps characters to their six-bit values; -5 marks white space, -1 the equals sign and -9 an invalid
	 * character.
	 */
	static final byte[] DECODE_TABLE;

	static
	{
		// Covers codes 0 to 127; a lookup must keep its index within that range or it throws.
		DECODE_TABLE = new byte[] {
				-9, -9, -9, -9, -9, -9, -9, -9, -9, // 0 - 8
				-5, -5, // tab, line feed
				-9, -9, // 11 - 12
				-5, // carriage return
				-9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, // 14 - 31
				-5, // space
				-9, -9, -9, -9, -9, -9, -9, -9, -9, -9, // 33 - 42
				62, // '+'
				-9, -9, -9, // 44 - 46
				63, // '/'
				52, 53, 54, 55, 56, 57, 58, 59, 60, 61, // '0' - '9'
				-9, -9, -9, // 58 - 60
				-1, // '='
				-9, -9, -9, // 62 - 64
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, // 'A' - 'Z'
				-9, -9, -9, -9, -9, -9, // 91 - 96
				26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, // 'a' - 'z'
				-9, -9, -9, -9, -9 // 123 - 127
		};
	}

	/** Indicates white space in the decode table. */
	private final static byte WHITE_SPACE_ENC = -5;

	/** Indicates the equals sign in the decode table. */
	private final static byte EQUALS_SIGN_ENC = -1;

	/** Preferred encoding. */
	private static final String PREFERRED_ENCODING = "UTF-8";

	/** Defeats instantiation. */
	private Base64() {
	}
	
	/**
	 * <p>
	 * Encodes up to the first three bytes of array <var>threeBytes</var> and returns a four-byte array in Base64
	 * notation. The actual number of significant bytes in your array is given by <var>numSigBytes</var>. The array
	 * <var>threeBytes</var> needs only be as big as <var>numSigBytes</var>. Code can reuse a byte array by passing a
	 * four-byte array as <var>b4</var>.
	 * </p>
	 * 
	 * @param b4
	 *            A reusable byte array to reduce array instantiation
	 * @param threeBytes
	 *            the array to convert
	 * @param numSigBytes
	 *            the number of significant bytes in your array
	 * @return four byte array in Base64 notation.
	 */
	static byte[] encodeInto(byte[] b4, byte[] threeBytes, int numSigBytes) {
		encode3to4(threeBytes, 0, numSigBytes, b4, 0);
		return b4;
	}

	/**
	 * <p>
	 * Encodes up to three bytes of the array <var>source</var> and writes the resulting four Base64 bytes to
	 * <var>destination</var>. The source and destination arrays can be manipulated anywhere along their length by
	 * specifying <var>srcOffset</var> and <var>destOffset</var>. This method does not check for errors.
	 * </p>
	 * 
	 * <p>
	 * This is the lowest level of the encoding methods with all possible parameters.
	 * </p>
	 * 
	 * @param source
	 *            the array to convert
	 * @param srcOffset
	 *            the index where conversion begins
	 * @param numSigBytes
	 *            the number of significant bytes in your array
	 * @param destination
	 *            the array to hold the conversion
	 * @param destOffset
	 *            the index where output will be put
	 * @return the <var>destination</var> array
	 */
	private static byte[] encode3to4(
			byte[] source, int srcOffset, int numSigBytes,
			byte[] destination, int destOffset) {
		// Shifting left 24 then unsigned right drops the sign extension of each byte, so 0xFF
		// becomes 255 and not -1 in its eight-bit slot.
		int inBuffer =
				(numSigBytes > 0 ? (source[srcOffset] << 24) >>> 8 : 0)
						| (numSigBytes > 1 ? (source[srcOffset + 1] << 24) >>> 16 : 0)
						| (numSigBytes > 2 ? (source[srcOffset + 2] << 24) >>> 24 : 0);

		// Any count other than 1 to 3 writes nothing and returns the destination unchanged.
		switch (numSigBytes) {
		case 3:
			destination[destOffset] = ENCODE_TABLE[inBuffer >>> 18];
			destination[destOffset + 1] = ENCODE_TABLE[(inBuffer >>> 12) & 0x3f];
			destination[destOffset + 2] = ENCODE_TABLE[(inBuffer >>> 6) & 0x3f];
			destination[destOffset + 3] = ENCODE_TABLE[(inBuffer) & 0x3f];
			return destination;
		case 2:
			destination[destOffset] = ENCODE_TABLE[inBuffer >>> 18];
			destination[destOffset + 1] = ENCODE_TABLE[(inBuffer >>> 12) & 0x3f];
			destination[destOffset + 2] = ENCODE_TABLE[(inBuffer >>> 6) & 0x3f];
			destination[destOffset + 3] = EQUALS_SIGN;
			return destination;
		case 1:
			destination[destOffset] = ENCODE_TABLE[inBuffer >>> 18];
			destination[destOffset + 1] = ENCODE_TABLE[(inBuffer >>> 12) & 0x3f];
			destination[destOffset + 2] = EQUALS_SIGN;
			destination[destOffset + 3] = EQUALS_SIGN;
			return destination;
		default:
			return destination;
		} // end switch
	} // end encode3to4

	/**
	 * Encodes a byte array into Base64 notation.
	 * 
	 * @param source
	 *            The data to convert
	 * @return The data in Base64-encoded form
	 */
	public static String encodeBytes(byte[] source) {
		// Throws NullPointerException on a null source; an empty source yields an empty string.
		return encodeBytesWithOptions(source, 0, source.length, NO_OPTIONS);
	}

	/**
	 * Encodes a byte array into Base64 notation.
	 * <p>
	 * Options: GZIP gzip-compresses the data before encoding it; DONT_BREAK_LINES keeps the output on one line.
	 * </p>
	 * 
	 * @param source
	 *            The data to convert
	 * @param off
	 *            Offset in array where conversion should begin
	 * @param len
	 *            Length of data to convert
	 * @param options
	 *            Specified options
	 * @see Base64#GZIP
	 * @return The data as a base64 encoded string, or null if there was an error
	 */
	public static String encodeBytesWithOptions(byte[] source, int off, int len, int options) {
		// Isolate options
		int dontBreakLines = (options & DONT_BREAK_LINES);

		// The three streams are chained so bytes pass gzip first, then Base64, then the byte
		// buffer.
		if ((options & GZIP) == GZIP) {
			ByteArrayOutputStream baos = null;
			GZIPOutputStream gzos = null;
			Base64OutputStream b64os = null;

			try {
				
				baos = new ByteArrayOutputStream();
				b64os = new Base64OutputStream(baos, ENCODE | dontBreakLines);
				gzos = new GZIPOutputStream(b64os);

				gzos.write(source, off, len);
				// Closing here flushes the gzip trailer and the last Base64 group before the
				// buffer is read; the closes in finally only cover the error path.
				gzos.close();
				
			} catch (IOException e) {
				LOG.error(e,e);
				return null;
			} finally {
				// Each close is tried on its own so one failure or a null stream does not skip the
				// others.
				try {
					gzos.close();
				} catch (Exception e) {
				}
				try {
					b64os.close();
				} catch (Exception e) {
				}
				try {
					baos.close();
				} catch (Exception e) {
				}
			}

			// Return value according to relevant encoding.
			try {
				return new String(baos.toByteArray(), PREFERRED_ENCODING);
			} catch (UnsupportedEncodingException uue) {
				return new String(baos.toByteArray());
			} // end catch
		}

		boolean breakLines = dontBreakLines == 0;
		// Output sizing: 10 input bytes give len43 13, plus 4 for the partial group, so 17 slots,
		// plus 0 line breaks since 13 / 76 is 0.
		int len43 = len * 4 / 3;
		byte[] outBuff = new byte[len43 + (len % 3 > 0 ? 4 : 0) + (breakLines ? len43 / MAX_LINE_LENGTH : 0)];
		int srcPos = 0;
		int destPos = 0;
		// The loop takes only full three-byte groups; a trailing one or two bytes are left for the
		// padding step.
		int len2 = len - 2;
		int lineLength = 0;
		while (srcPos < len2) {
			encode3to4(source, srcPos + off, 3, outBuff, destPos);
			lineLength += 4;
			// After 19 groups (76 characters) a line feed is written behind the group and destPos
			// moves one extra.
			if (breakLines && lineLength == MAX_LINE_LENGTH) {
				outBuff[destPos + 4] = EOL_SIGN;
				destPos++;
				lineLength = 0;
			}
			srcPos += 3;
			destPos += 4;
		}

		// Pad the remaining one or two bytes
		if (srcPos < len) {
			encode3to4(source, srcPos + off, len - srcPos, outBuff, destPos);
			destPos += 4;
		}

		try {
			return new String(outBuff, 0, destPos, PREFERRED_ENCODING);
		} catch (UnsupportedEncodingException uue) {
			return new String(outBuff, 0, destPos);
		}
	}

	/**
	 * Decodes four encoded bytes, starting at <var>source[srcPos]</var>, into <var>dest</var> at
	 * <var>destPos</var>.
	 * 
	 * This is the lowest level of the decoding methods with all possible parameters.
	 * 
	 * @param source
	 *            the byte array to decode
	 * @param srcPos
	 *            the index of where to begin decoding
	 * @param dest
	 *            the byte array to receive the decoded data
	 * @param destPos
	 *            the index of where to begin placing the decoded data
	 * @return the number of decoded bytes converted, or -1 on invalid input
	 */
	static int decode4to3(byte[] source, int srcPos, byte[] dest, int destPos) {
		// '=' in the third slot means one data byte; in the fourth slot, two.
		if (source[srcPos + 2] == EQUALS_SIGN) {
			int outBuff = ((DECODE_TABLE[source[srcPos]] & 0xff) << 18) | ((DECODE_TABLE[source[srcPos + 1]] & 0xff) << 12);
			dest[destPos] = (byte) (outBuff >>> 16);
			return 1;
		} else if (source[srcPos + 3] == EQUALS_SIGN) {
			int outBuff = ((DECODE_TABLE[source[srcPos]] & 0xff) << 18) | ((DECODE_TABLE[source[srcPos + 1]] & 0xff) << 12) | ((DECODE_TABLE[source[srcPos + 2]] & 0xff) << 6);
			dest[destPos] = (byte) (outBuff >>> 16);
			dest[destPos + 1] = (byte) (outBuff >>> 8);
			return 2;
		} else {
			try {
				int outBuff = ((DECODE_TABLE[source[srcPos]] & 0xff) << 18) | ((DECODE_TABLE[source[srcPos + 1]] & 0xff) << 12) | ((DECODE_TABLE[source[srcPos + 2]] & 0xff) << 6)
						| ((DECODE_TABLE[source[srcPos + 3]] & 0xff));

				dest[destPos] = (byte) (outBuff >> 16);
				dest[destPos + 1] = (byte) (outBuff >> 8);
				dest[destPos + 2] = (byte) outBuff;
				return 3;
				
			}catch(Exception e){
				// Logs each of the four characters and its table value before reporting invalid
				// input with -1.
				LOG.info(""+source[srcPos]+": " + (DECODE_TABLE[source[srcPos]]));
				LOG.info(""+source[srcPos+1]+": " + (DECODE_TABLE[source[srcPos+1]]));
				LOG.info(""+source[srcPos+2]+": " + (DECODE_TABLE[source[srcPos+2]]));
				LOG.info(""+source[srcPos+3]+": " + (DECODE_TABLE[source[srcPos+3]]));
				return -1;
			} 
		}
	}

	/**
	 * Very low-level access to decoding ASCII characters in
	 * the form of a byte array. Does not support automatically
	 * gunzipping or any other "fancy" features.
	 * 
	 * @param source The Base64 encoded data
	 * @param off    The offset of where to begin decoding
	 * @param len    The length of characters to decode
	 * @return decoded data, or null on an invalid character
	 */
	public static byte[] decodeBytes(byte[] source, int off, int len) {
		// Using a byte array as a buffer. This is slightly more
		// efficient than using a ByteArrayOutputStream.

		int len34 = len * 3 / 4;
		// Three bytes per four characters; white space and padding only lower the real count
		// tracked in outBuffLen.
		byte[] outBuff = new byte[len34]; // Upper limit on size of output
		int outBuffLen = 0; // Keep track of how many decoded bytes "are actually there"

		byte[] b4 = new byte[4]; // Four byte buffer from source, eliminating white space
		int b4Posn = 0; // Keep track of four byte input buffer
		int i = 0; // Source array counter
		int bytesBackUp = 0;
		int shiftsLeft = 0;

		for (i = off; i < off + len; i++) { // Loop through positions in source

			// Masking with 0x7f keeps every index in the decode table.
			byte sbiDecode = (byte) (source[i] & 0x7f);
			byte sbiCrop = DECODE_TABLE[sbiDecode];

			// Values below -5 mark invalid characters; the whole decode fails with null.
			if (sbiCrop < WHITE_SPACE_ENC) {
				LOG.error(new StringBuilder().append("Bad Base64 input character at ").append(i).append(": ")
						.append(source[i]).append("(decimal)").toString());
				return null; // Invalid character, return null
			}

			if (sbiCrop >= EQUALS_SIGN_ENC) { // Good data, store it
				b4[b4Posn++] = sbiDecode;

				// A returned -1 is added to outBuffLen as it stands.
				if (b4Posn > 3) { // Enough valid bytes to read, decode it
					int stopDecode = decode4to3(b4, 0, outBuff, outBuffLen);
					outBuffLen += stopDecode;

					b4Posn = 0;

					// If that was the equals sign, break out of 'for' loop
					if (sbiDecode == EQUALS_SIGN)
						break;
				}
			}
		}

		// Shrink outBuff
		byte[] out = new byte[outBuffLen];
		// Trims the buffer to the bytes actually decoded; characters after '=' are ignored.
		System.arraycopy(outBuff, 0, out, 0, outBuffLen);
		return out;
	}

	/**
	 * Decodes Base64 data and gunzips it if it is gzip-compressed. Returns <tt>null</tt> if the data contains an
	 * invalid character.
	 * 
	 * @param encodedObject
	 *            The Base64 data to decode
	 * @return The decoded bytes
	 */
	public static byte[] decodeToBytes(String encodedObject) {
		// Decode and gunzip if necessary
		byte[] bytes;
		try {
			bytes = encodedObject.getBytes(PREFERRED_ENCODING);
		} catch (java.io.UnsupportedEncodingException uee) {
			bytes = encodedObject.getBytes();
		} // end catch
		// Null stays null when decoding finds an invalid character.
		bytes = decodeBytes(bytes, 0, bytes.length);

		// Check to see if it's gzip-compressed
		// GZIP Magic Two-Byte Number: 0x8b1f (35615)
		if (bytes != null && bytes.length >= 4) {

			// Reads the first two bytes little-endian to compare with the gzip magic 0x8b1f.
			int head = (bytes[0] & 0xff) | (bytes[1] << 8 & 0xff00);
			if (GZIPInputStream.GZIP_MAGIC == head) {
				ByteArrayInputStream bais = null;
				GZIPInputStream gzis = null;
				ByteArrayOutputStream bbos = null;

				try {
					byte[] buffer = new byte[2048];
					int length = 0;

					bbos = new ByteArrayOutputStream();
					bais = new ByteArrayInputStream(bytes);
					gzis = new GZIPInputStream(bais);

					// If gunzipping fails, the caught IOException leaves bytes as the
					// still-compressed decode.
					while ((length = gzis.read(buffer)) >= 0) {
						bbos.write(buffer, 0, length);
					} // end while: reading input

					// No error? Get new bytes.
					bytes = bbos.toByteArray();

				} catch (IOException e) {
				} finally {
					try {
						bbos.close();
					} catch (Exception e) {
					}
					try {
						gzis.close();
					} catch (Exception e) {
					}
					try {
						bais.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bytes;
	}

}
