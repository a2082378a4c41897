/*
 * Packs a list of files into one LZMA stream and unpacks it again, and also compresses or
 * decompresses single byte arrays or streams. writeArchive builds an in-memory payload: a header
 * holding the file count, all relative paths and then all sizes, followed by each file's bytes in
 * list order; it then compresses that payload. extractArchive decompresses into a temporary file
 * in the target directory, reads the header back in the same order, and copies each file's byte
 * count out to its path. Every stream holds the encoder's header, an 8-byte little-endian size,
 * then the encoded data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LzmaFileCodec {
	private static final Logger logger = Logger.getLogger(LzmaFileCodec.class);

	public static void writeArchive(File rootDirectory, List<File> files, OutputStream output,
			LzmaEncoderOptions options)
			throws IOException {
		int numFiles = files.size();

		PacketBuffer descriptor = new PacketBuffer();
		descriptor.writeInt(numFiles);

		int fileSizes = 0;

		for (File file : files) {
			String path = FileUtils.relativePath(rootDirectory, file);
			// Any path longer than 128 characters is rejected before anything is compressed.
			if (path.length() > 128) {
				throw new IOException("Path is too long: " + path);
			}

			descriptor.writeString(path);
		}

		// Sizes follow all the paths, which is the order extractArchive reads them in; files a (3
		// bytes) and b/c (5 bytes) give the count 2, both paths, the sizes 3 and 5, then 8 bytes
		// of data.
		for (File file : files) {
			// Each length is cast to int and summed to size the single payload array.
			int fileSize = (int) file.length();
			fileSizes += fileSize;

			descriptor.writeInt(fileSize);
		}

		descriptor.flush();

		byte[] headerData = descriptor.toByteArray();

		byte[] payloadData = new byte[headerData.length + fileSizes];
		System.arraycopy(headerData, 0, payloadData, 0, headerData.length);

		int index = headerData.length;

		for (File file : files) {
			byte[] fileData = StreamUtil.readAllBytes(file);

			System.arraycopy(fileData, 0, payloadData, index, fileData.length);

			index += fileData.length;
		}

		compress(new ByteArrayInputStream(payloadData), output, options);
	}

	public static void extractArchive(File file, File rootDirectory) {
		extractArchive(file, rootDirectory, 8 * 1024 * 1024);
	}

	public static void extractArchive(File file, File rootDirectory, int bufferSize) {
		try {
			double start = Clock.now();

			FileUtils.ensureDirectory(rootDirectory);

			File decompressedFile = new File(rootDirectory, "_extract.tmp");
			// Besides the delete after extraction, the temporary file is marked for deletion at
			// exit in case extraction stops partway.
			decompressedFile.deleteOnExit();

			OutputStream output;
			output = new BufferedOutputStream(new FileOutputStream(decompressedFile));
			InputStream input = new BufferedInputStream(new FileInputStream(file));

			try {
				decompress(input, output, bufferSize);
			} finally {
				input.close();
				output.close();
			}

			InputStream fileInput = new BufferedInputStream(new FileInputStream(decompressedFile));

			try {
				BitInputStream bit = new BitInputStream(fileInput);

				int numFiles = bit.readInt();

				List<String> names = new ArrayList<String>();
				List<Integer> lengths = new ArrayList<Integer>();

				for (int i = 0; i < numFiles; ++i) {
					names.add(bit.readString());
				}

				for (int i = 0; i < numFiles; ++i) {
					lengths.add(bit.readInt());
				}

				// File contents begin at the next byte boundary after the header.
				bit.alignToByte();

				String rootPath = rootDirectory.getCanonicalPath();
				if (!rootPath.endsWith(File.separator)) {
					rootPath = rootPath + File.separator;
				}

				for (int i = 0; i < numFiles; ++i) {
					File destination = new File(rootDirectory, names.get(i));
					// Each entry must resolve inside the target directory after canonicalisation;
					// the separator appended above stops a root of /data/out from matching
					// /data/output/x.
					if (!destination.getCanonicalPath().startsWith(rootPath)) {
						throw new IOException("Archive entry outside target directory: " + names.get(i));
					}
					FileUtils.ensureDirectory(destination.getParentFile());

					OutputStream fileOutput = new BufferedOutputStream(new FileOutputStream(
							destination));

					try {
						// Entries are read back to back from one stream, so each copy must consume
						// exactly its recorded length.
						StreamUtil.copyLimited(lengths.get(i), fileInput, fileOutput);
					} finally {
						fileOutput.close();
					}
				}
			} finally {
				fileInput.close();
				decompressedFile.delete();
			}

			logger.info("decode took " + (Clock.now() - start) + " ms");
		} catch (Throwable thrown) {
			// Any failure, checked or not, is rethrown unchanged and is not declared.
			throw sneakyThrow(thrown);
		}
	}

	public static byte[] compress(byte[] data, LzmaEncoderOptions options) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		// The output buffer starts at a quarter of the input size and grows as needed.
		GrowableByteStream out = new GrowableByteStream(data.length / 4);

		compress(in, out, options);
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		return decompress(data, 8 * 1024 * 1024);
	}

	public static byte[] decompress(byte[] data, int bufferSize) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		GrowableByteStream out = new GrowableByteStream(data.length);

		decompress(in, out, bufferSize);
		return out.toByteArray();
	}

	public static final LzmaEncoderOptions DEFAULT_OPTIONS = new LzmaEncoderOptions(1 << 20);

	public static void compress(InputStream input, OutputStream output, LzmaEncoderOptions options)
			throws IOException {

		// The size is unknown (-1), so the encoder writes an end marker and the size field holds
		// eight 0xFF bytes.
		long inStreamSize = -1;

		Encoder encoder = new Encoder();
		if (!encoder.setMode(options.mode)) {
			throw new IllegalArgumentException("Incorrect compression mode");
		}

		if (!encoder.setDictionarySize(options.dictionarySize)) {
			throw new IllegalArgumentException("Incorrect dictionary size");
		}

		if (!encoder.setFastBytes(options.fastBytes)) {
			throw new IllegalArgumentException("Incorrect -fb value");
		}

		if (!encoder.setMatchFinder(options.matchFinder)) {
			throw new IllegalArgumentException("Incorrect -mf value");
		}

		if (!encoder.setLcLpPb(options.lc, options.lp, options.pb)) {
			throw new IllegalArgumentException("Incorrect -lc or -lp or -pb value");
		}

		encoder.setEndMarker(inStreamSize == -1);

		encoder.writeHeader(output);

		for (int i = 0; i < 8; i++) {
			output.write((int) (inStreamSize >>> (8 * i)) & 0xFF);
		}

		encoder.encode(input, output, -1, -1, null);
	}

	public static void decompress(InputStream input, OutputStream output) throws IOException {
		decompress(input, output, 8 * 1024 * 1024);
	}

	public static void decompress(InputStream input, OutputStream output, int bufferSize)
			throws IOException {
		int propertiesSize = 5;
		byte[] properties = new byte[propertiesSize];

		// The first 5 bytes are the encoder properties that initialise the decoder.
		if (input.read(properties, 0, propertiesSize) != propertiesSize) {
			throw new IllegalArgumentException("input .lzma file is too short");
		}

		BitDecoder decoder = new BitDecoder();
		decoder.init(properties, bufferSize);

		long outSize = 0;
		for (int i = 0; i < 8; i++) {
			int v = input.read();
			if (v < 0) {
				throw new IOException("Can't read stream size");
			}

			// Bytes are assembled little-endian, so eight 0xFF bytes rebuild -1, the value that
			// compress writes.
			outSize |= ((long) v) << (8 * i);
		}

		try {
			if (!decoder.decode(input, output, outSize)) {
				throw new IOException("Error in data stream");
			}
		} catch (OutOfMemoryError e) {
			throw new IOException("Error decoding: OutOfMemory");
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
