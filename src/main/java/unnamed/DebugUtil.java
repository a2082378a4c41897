/*
 * Static diagnostic helpers: turn a throwable's stack trace into a string, log the current call
 * stack as an error, and format JVM heap figures in megabytes.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class DebugUtil {
	public static String stackTraceToString(Throwable t)  {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
	
	/** Logs the current stack trace as an error. */
	public static void logStackTrace(Logger log) {
      	// A new exception that is never thrown captures the caller's stack; it is passed to the
      	// logger as both the message and the throwable.
      	Exception e = new Exception();
      	log.error(e, e);
	}
	
	public static String memoryUsage() {
      	StringBuilder msg = new StringBuilder();
      	Runtime r = Runtime.getRuntime();
      	
      	// Bytes per megabyte; used memory is total minus free, so 52,428,800 used bytes print as
      	// 50.0 MB.
      	final double M = 1024 * 1024;
      	long free = r.freeMemory();
      	long total = r.totalMemory();
      	msg.append(NumberFormats.formatDecimal((total - free) / M, 1) + " MB used, " +
      	        NumberFormats.formatDecimal(total / M, 1) + " MB reserved");
      	
      	return msg.toString();
	}
	
	public static String memorySummary() {
      	StringBuilder msg = new StringBuilder();
      	Runtime r = Runtime.getRuntime();
      	
      	final double M = 1024 * 1024;
      	long free = r.freeMemory();
      	long total = r.totalMemory();
      	// Reports free memory, not used memory, over the reserved total.
      	msg.append(NumberFormats.formatDecimal(free / M, 1));
      	msg.append(" / ");
      	msg.append(NumberFormats.formatDecimal(total / M, 1) + " MB");
     	
      	return msg.toString();
	}
}
