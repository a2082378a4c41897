/*
 * Builds a plain-text diagnostic report in getName: a header, the local version, then the game's
 * options written out as XML, or a note when they are null. An exception while gathering the
 * options is caught and its stack trace is appended, so the method still returns the text built so
 * far.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class InfoReport implements Named {
	private static final Logger log = Logger.getLogger(InfoReport.class);
	private Game game;

	public InfoReport(Game game) {
		this.game = game;
	}

	public String getName() {
		final StringBuilder builder = new StringBuilder("Altitude Info:\n");
		builder.append("Version: ").append(game.getLocalVersion()).append("\n");

		try {
			final ConfigurationBundle an = game.getOptions();
			if(an == null) {
				builder.append("Options are null!\n");
			} else {
				builder.append("Options:\n");
				final ByteArrayOutputStream stream = new ByteArrayOutputStream();
				XmlUtils.writeObject(stream, an, ConfigurationBundle.SERIALIZER);
				final byte[] bs = stream.toByteArray();
				// ISO-8859-1 maps every byte to one character, so the XML bytes decode without
				// loss or failure.
				builder.append(new String(bs, "ISO-8859-1"));
				builder.append("\n");
			}
		} catch(Exception e) {
			builder.append("Exception gathering info:\n");
			builder.append(DebugUtil.stackTraceToString(e));
		}

		return builder.toString();
	}

	private static final Pattern OPTIONS_PATTERN = Pattern.compile("Options:\\s+(.*?</AltitudeOptions>)", Pattern.MULTILINE | Pattern.DOTALL);
}
