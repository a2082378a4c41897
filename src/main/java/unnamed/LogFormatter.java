/*
 * A log4j layout that writes "LEVEL : message" lines with the level padded to 6 characters, for
 * example "INFO  : text". It reuses one builder, and returning true from ignoresThrowable leaves
 * stack traces to the appender.
 */
package unnamed;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

public class LogFormatter extends Layout
{
	StringBuilder	buffer	= new StringBuilder( 128 );

	public LogFormatter()
	{
	}

	public void activateOptions()
	{
	}

	public String format( final LoggingEvent pEvent )
	{
		buffer.setLength( 0 );
		buffer.append( pEvent.getLevel().toString() );
		while ( buffer.length() < 6 )
			buffer.append( " " );
		buffer.append( ": " );
		buffer.append( pEvent.getRenderedMessage() );
		buffer.append( Layout.LINE_SEP );
		return buffer.toString();
	}

	public boolean ignoresThrowable()
	{
		return true;
	}
}
