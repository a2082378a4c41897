package unnamed;

/**
 * Adds nothing to UiWindow; it exists only as a distinct type built from a source panel.
 */
public class ScaledPanel extends UiWindow {

	public ScaledPanel(UiWindow source) {
		super(source);
	}

}
