/*
 * Sets up log4j's root logger from a properties file, falling back to built-in defaults for any
 * missing or unreadable setting. configureFromFile reads the level, pattern, maximum file size and
 * backup count, then hands them to configureFileAppender. That method adds a console appender when
 * the file is named out or err and a rolling file appender otherwise, then switches off the
 * org.apache and httpclient loggers. Failures are printed to standard error instead of being
 * thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class LogConfigurator {
	private static final Logger logger = Logger.getLogger(LogConfigurator.class);

	public static void configure(File clientLog) {
		// The properties path is relative to the working directory.
		configureFromFile(clientLog, new File("log/log.properties"));
	}

	public static void configureFromFile(File logFile, File logProperties) {
		try {
			boolean isValid = true;
			Properties properties = new Properties();
			// A failed load leaves properties empty, so every getProperty below falls back to its
			// default.
			try {
				properties.load(new FileInputStream(logProperties));
			} catch (Throwable t) {
				System.err.println("Failed to load properties from " + logProperties + " [" + t.getMessage() + "]");
				isValid = false;
			}
			// log4j's toLevel also maps an unknown level name to DEBUG.
			Level level = Level.toLevel(properties.getProperty("level", "DEBUG"));
			String pattern = properties.getProperty("pattern", "%p [%d{ISO8601}] [%t]: %m%n");
			String maxFileSize = properties.getProperty("maxFileSize", "100KB");
			int maxBackupIndex = 1;
			try {
				// A value such as "two" falls back to one backup.
				maxBackupIndex = Integer.parseInt(properties.getProperty("maxBackups", "1"));
			} catch (Exception e) {
				maxBackupIndex = 1;
				System.err.println("Failed to parse maxBackups, using " + maxBackupIndex);
			}
			configureFileAppender(logFile, level, pattern, maxFileSize, maxBackupIndex);
			// This report is logged only after configureFileAppender has run, so there is an
			// appender to receive it.
			if (!isValid) {
				logger.info("Failed to load logger properties from " + logProperties);
			}
		} catch (Throwable t) {
			System.err.println("Failed to initialize logger for " + logFile + " from " + logProperties);
			t.printStackTrace();
		}
	}

	public static void configureFileAppender(File file, Level level, String pattern, String maxFileSize, int maxBackupIndex) {
		String log = "file=" + file;
		try {
			log += ", level=" + level + ", pattern=" + pattern + ", maxFileSize=" + maxFileSize + ", maxBackups=" + maxBackupIndex;
			Logger root = Logger.getRootLogger();
			// When the root already has appenders its level is left alone, but a new appender is
			// still added, so a second call adds a second appender.
			boolean wasInitialized = root.getAllAppenders().hasMoreElements();
			log += ", wasInitialized=" + wasInitialized;
			if (!wasInitialized) {
				root.setLevel(level);
			}
			PatternLayout layout = new PatternLayout(pattern);
			// Only the last path element is compared, so log/out also goes to standard output.
			if (file.getName().equals("out")) {
				root.addAppender(new ConsoleAppender(layout, "System.out"));
			} else if (file.getName().equals("err")) {
				root.addAppender(new ConsoleAppender(layout, "System.err"));
			} else {
				// Opened in append mode, so earlier content stays and rolls over at maxFileSize.
				RollingFileAppender appender = new RollingFileAppender(layout, file.getAbsolutePath(), true);
				appender.setMaxFileSize(maxFileSize);
				appender.setMaxBackupIndex(maxBackupIndex);
				root.addAppender(appender);
			}
			root.getLoggerRepository().getLogger("org.apache").setLevel(Level.OFF);
			root.getLoggerRepository().getLogger("httpclient").setLevel(Level.OFF);
			logger.info("Initialized logger: " + log);
		} catch (Throwable t) {
			System.err.println("Failed to initialize logger: " + log);
			t.printStackTrace();
		}
	}

	public static void configureConsole(Layout layout) {
		try {
			ConsoleAppender appender = new ConsoleAppender(layout);
			Logger root = Logger.getRootLogger();
			root.addAppender(appender);
			logger.info("Initialized console logger");
		} catch (Throwable t) {
			System.err.println("Failed to add console logger");
			t.printStackTrace();
		}
	}

	/**
	 * Captures the three numbers from attributes like major="1" minor="4" micro="2" as groups 1, 2
	 * and 3.
	 */
	public static final Pattern VERSION_PATTERN = Pattern.compile("major=\"(\\d+)\" minor=\"(\\d+)\" micro=\"(\\d+)\"");
}
