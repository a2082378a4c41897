package unnamed;

public enum FontStyle {
	BOLD ("Bold"),
	ITALIC ("Italic"),
	BOLD_ITALIC ("Bold Italic"),
	REGULAR ("Regular");
	
	/**
	 * Display text, e.g. "Bold Italic" for BOLD_ITALIC.
	 */
	public final String label;
	
	FontStyle(String name) {
		label = name;
	}
}
