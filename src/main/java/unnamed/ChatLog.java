/*
 * Appends text lines to a log file and keeps it under a byte limit by moving it to an archive path
 * and starting a fresh file. The constructor opens the file in append mode, or first creates its
 * parent directories, then seeds the byte counter from the current length and writes a session
 * header. writeLine stamps each line with the time and adds a line separator. Any I/O failure logs
 * the error and closes the stream, after which all writes are skipped.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ChatLog {

	private static final Logger logger = Logger.getLogger(ChatLog.class);

	private OutputStream stream;
	private File file, archiveFile;
	private long bytesWritten, maxBytes;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy [HH:mm:ss] z");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("[HH:mm] ");


	public ChatLog(File file, File archiveFile, long maxBytes) {
		try {
			this.file = file;
			this.archiveFile = archiveFile;
			this.maxBytes = maxBytes;

			if (file.exists()) {
				stream = new BufferedOutputStream(new FileOutputStream(file, true));
			} else {
				file.getParentFile().mkdirs();
				stream = new FileOutputStream(file);
			}
			// Counting starts from the existing length, so the limit covers the whole file, not
			// just this session.
			bytesWritten = file.length();
		} catch (Exception e) {
			logger.error("Failed to initialize chat log " + file, e);
			// close leaves stream null, so the header write below and all later writes do nothing.
			close();
		}

		String splitter = System.getProperty("line.separator");
		writeText("Session Start: " + dateFormat.format(new Date()) + splitter, false);
	}


	public void writeLine(String line) {
		writeText(line, true);
	}


	/**
	 * Unstamped text is written as given; stamped text gets an [HH:mm] prefix and the platform
	 * line separator.
	 */
	private void writeText(String text, boolean stamp) {
		if (stream != null) {
			try {
				String output = text;
				if (stamp) {
					String splitter = System.getProperty("line.separator");
					output = timeFormat.format(new Date()) + text + splitter;
				}
				byte[] data = output.getBytes();
				// A limit of zero or less turns rolling off. With a limit of 100, 90 bytes written
				// and a 20-byte line, 110 exceeds 100, so the file rolls over first and the count
				// ends at 20.
				boolean rollOver = (maxBytes > 0 && (bytesWritten + data.length) > maxBytes);
				if (rollOver) {
					rollOver();
				}

				stream.write(data);
				bytesWritten += data.length;
			} catch (Exception e) {
				logger.error("Failed to update chat log: '" + text + "'", e);
				close();
			}
		}
	}


	private void rollOver() {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				// ignore
			}

			if (!archiveFile.exists()) {
				archiveFile.getParentFile().mkdirs();
			}
			// The previous archive is removed so the rename can take its place, which means only
			// one archive is kept.
			archiveFile.delete();

			if (file.renameTo(archiveFile)) {
				file.delete();
			}

			try {
				stream = new BufferedOutputStream(new FileOutputStream(file));
			} catch (Exception e) {
				logger.error("Failed to roll over log " + file, e);
				close();
			}
			bytesWritten = 0;
		}
	}


	public void close() {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				// ignore
			}
			stream = null;
		}
	}
}
