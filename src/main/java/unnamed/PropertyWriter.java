package unnamed;

/**
 * Told which button closed a dialog window: the window, the data it was opened with, and the
 * button's caption.
 */
public interface PropertyWriter
{
	/**
	 * button is the caption, so implementations tell buttons apart by their text.
	 */
	void applyValue(DialogWindow window, Object userData, String button);
}
