/*
 * Sends each encoded record over a UDP link as its identifier and data. An I/O error is logged
 * rather than thrown, so writeAll carries on past a failed record. flush does nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class RecordWriter implements RecordSink
{
	private static final Logger log = Logger.getLogger(RecordWriter.class);
	private UdpLink writer;
	protected RecordWriter(UdpLink writer)
	{
		this.writer = writer;
	}

	@Override
	public void write(EncodedRecord record)
	{
		try
		{
			writer.send(record.getIdentifier(), record.getData());
		}
		catch (IOException e)
		{
			log.error(e, e);
		}
	}

	@Override
	public void flush()
	{
	}

	@Override
	public void writeAll(List list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			write((EncodedRecord) list.get(i));
		}
	}
}
