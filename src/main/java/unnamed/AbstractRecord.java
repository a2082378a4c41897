/*
 * Abstract base type holding only a public no-argument constructor.
 */
package unnamed;

public abstract class AbstractRecord {
	public AbstractRecord() {
	}
}
