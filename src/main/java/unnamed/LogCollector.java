/*
 * Gathers log files into one text dump. gatherLogs walks the files listed under the canonical
 * "log" directory and keeps regular files whose extension is "log" or "1". For each file it
 * appends an 80-column banner and then the contents decoded as UTF-8. writeHeader draws the same
 * banner into a byte stream instead of a StringBuilder.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.log4j.Logger;

public class LogCollector {
	private static final Logger log = Logger.getLogger(LogCollector.class);

	public static String gatherLogs() {
		StringBuilder logs = new StringBuilder();
		File dir = new File("log");
		try {
			// If canonicalising fails, the relative directory is used and gathering still goes on.
			dir = dir.getCanonicalFile();
		} catch (IOException e) {
			log.error(e, e);
		}

		for (File f : (List<File>) FileUtils.listFiles(dir, true)) {
			if (!f.isFile())
				continue;
			if (FileUtils.getExtension(f).equalsIgnoreCase("log")
					|| FileUtils.getExtension(f).equalsIgnoreCase("1")) {
				appendHeader(logs, f.getName());
				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					byte[] b = StreamUtil.readAllBytes(f);
					try {
						logs.append(new String(b, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						log.error(e, e);
					}
				} catch (IOException e) {
					// A failed read leaves a note in the dump and the loop moves on to the
					// remaining files.
					log.error(e, e);
					logs.append("Failed to gather contents from log file " + f.getName()).append("\n");
				}
			}
		}

		return logs.toString();
	}

	public static void appendHeader(StringBuilder logs, String header) {
		int fullLen = 80;
		appendRepeated(logs, '=', fullLen);
		logs.append("\n");
		// Example: for "app.log" (7 chars), remLen is 71, giving 35 '=' before and 36 after, so
		// the line is 35+1+7+1+36 = 80. Headers longer than 78 chars make remLen negative, so no
		// '=' is added and the line runs past 80.
		int remLen = fullLen - header.length() - 2;
		appendRepeated(logs, '=', remLen / 2);
		logs.append(" ").append(header).append(" ");
		appendRepeated(logs, '=', remLen / 2 + remLen % 2);
		logs.append("\n");
		appendRepeated(logs, '=', fullLen);
		logs.append("\n");
	}

	private static void appendRepeated(StringBuilder logs, char c, int count) {
		for (int x = 0; x < count; x++)
			logs.append(c);
	}

	public static void writeHeader(ByteArrayOutputStream logs, String header) {
		int fullLen = 80;
		String sep = "=";
		writeRepeated(logs, sep, fullLen);
		try {
			// getBytes uses the platform default charset here, while gatherLogs decodes files as
			// UTF-8.
			logs.write("\n".getBytes());
			int remLen = fullLen - header.length() - 2;
			writeRepeated(logs, sep, remLen / 2);
			logs.write(" ".getBytes());
			logs.write(header.getBytes());
			logs.write(" ".getBytes());
			writeRepeated(logs, sep, remLen / 2 + remLen % 2);
			logs.write("\n".getBytes());
			writeRepeated(logs, sep, fullLen);
			logs.write("\n".getBytes());
		} catch (IOException e) {
			log.error(e, e);
		}
	}

	/**
	 * Each repetition writes the whole of str, and any write error is only logged.
	 */
	private static void writeRepeated(ByteArrayOutputStream logs, String str, int count) {
		for (int x = 0; x < count; x++)
			try {
				logs.write(str.getBytes());
			} catch (IOException e) {
				log.error(e, e);
			}
	}
}
