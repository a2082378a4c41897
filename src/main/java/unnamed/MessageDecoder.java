/*
 * Contract for building a task by reading it from a bit-level input stream.
 */
package unnamed;

public interface MessageDecoder {
	public BaseTask create(BitInputStream input);
}
