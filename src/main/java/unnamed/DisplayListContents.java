/*
 * Base for list content: subclasses must supply run, while initialize and dispose do nothing by
 * default.
 */
package unnamed;

public abstract class DisplayListContents {
	public void initialize() {
	}
	public abstract void run();
	public void dispose() {
	}
}
