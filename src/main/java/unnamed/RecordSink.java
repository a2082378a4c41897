package unnamed;

import java.util.List;

/**
 * Where a dispatcher's outgoing packets go: written at once, or queued for a writer thread.
 * flush ends the sink when the dispatcher changes port or closes.
 */
public interface RecordSink {
	void write(EncodedRecord record);

	void writeAll(List records);

	void flush();
}
