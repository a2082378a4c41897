package unnamed;

/**
 * Adds nothing to Window2; it exists only as a distinct type built from a source panel.
 */
public class ScaledPanel extends Window2 {

	public ScaledPanel(Window2 source) {
		super(source);
	}

}
