/*
 * Font style choices, each carrying a readable label for display.
 */
package unnamed;

public enum FontWeight {
	BOLD ("Bold"),
	ITALIC ("Italic"),
	BOLD_ITALIC ("Bold Italic"),
	REGULAR ("Regular");
	
	public final String label;
	
	FontWeight(String name) {
		label = name;
	}
}
