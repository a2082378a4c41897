/*
 * Contract for a closable byte source that reports its length and offset.
 */
package unnamed;

public interface DataSource {
	int getLength();

	int getOffset();

	int read(byte[] bytes);

	void close();
}
