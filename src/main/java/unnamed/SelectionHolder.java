/*
 * The selection stays null until setSelection is called; DEFAULT_STYLE is one shared codec
 * instance.
 */
package unnamed;

/**
 * Holds a selected stat type.
 */
public class SelectionHolder {
	private StatType selection;

	public static final Codec<SelectionHolder> DEFAULT_STYLE = new EnumIdSerializer();

	public StatType getSelection() {
		return selection;
	}

	public void setSelection(StatType selection) {
		this.selection = selection;
	}
}
