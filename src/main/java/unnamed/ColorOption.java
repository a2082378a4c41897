package unnamed;

/**
 * Holds a current colour, default white, and a fallback colour, both exposed as hex names.
 */
public abstract class ColorOption
{
	private RgbaColor color = RgbaColor.WHITE;
	private RgbaColor fallbackColor = ConsoleWindow.DEFAULT_COLOR;

	public abstract void setOption(String currentName,
		boolean dir);

	public String getColorName()
	{
		// The colour as a tag of the markup parser.
		return MarkupParser.colorTag(color);
	}

	/**
	 * @return the fallback color
	 */
	public RgbaColor getFallbackColor()
	{
		return fallbackColor;
	}

	public String getFallbackColorName()
	{
		return MarkupParser.colorTag(fallbackColor);
	}
}
