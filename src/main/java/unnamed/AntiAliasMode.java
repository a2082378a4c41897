/*
 * Enum of antialiasing modes, each carrying a fixed string label.
 */
package unnamed;

public enum AntiAliasMode 
{
	CRISP("AnCr"),
	STRONG("AnSt"),
	SHARP("antiAliasSharp"),
	SMOOTH("AnSm"),
	NONE("Anno");

	public final String label;

	AntiAliasMode(String label) 
	{
		this.label = label;
	}
}
