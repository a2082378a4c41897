/*
 * Opens one audio file as an OggDataSource and keeps at most one stream per source. open first
 * closes any stream still held, logging a warning with a stack trace. close releases the stream
 * and clears the field so the next open starts fresh.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class OggAudioSource {
	private static final Logger logger = Logger.getLogger(OggAudioSource.class);

	private File file;
	private DataSource stream;

	public OggAudioSource(File file) {
		this.file = file;
	}

	public DataSource open() {
		try {
			if (stream != null) {
				logger.warn("created stream without closing source for " + file, new IllegalStateException());
				close();
			}
			// The check runs before any FileInputStream is created, so a file without the ogg
			// extension is never opened.
			if (!FileUtils.getExtension(file).equals("ogg")) {
				throw new IllegalArgumentException("Unsupported audio stream type: " + file);
			}
			stream = new OggDataSource(new FileInputStream(file));
			return stream;
		} catch (Throwable t) {
			// Every failure, including an IOException for a missing file, leaves open unchecked
			// through sneakyThrow; writing throw in front lets the method end here without a
			// return.
			throw sneakyThrow(t);
		}
	}

	public void close() {
		if (stream != null) {
			try {
				// close() declares no checked exception; this keeps the IOException catch legal
				if (false) {
					throw (IOException) null;
				}
				stream.close();
			} catch (IOException e) {
				logger.error(e, e);
			}
			// Cleared even when close fails, so a later open does not warn again.
			stream = null;
		}
	}

	// Rethrows any throwable without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
