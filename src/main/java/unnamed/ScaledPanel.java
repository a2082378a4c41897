package unnamed;

/**
 * Adds nothing to ScrollPanel; it exists only as a distinct type built from a source panel.
 */
public class ScaledPanel extends ScrollPanel {

	public ScaledPanel(ScrollPanel source) {
		super(source);
	}

}
