/*
 * Holds a display string and a tooltip string, each built by appending, plus a style callback and
 * a TextScale alignment that starts as LARGE. With escape set, appended text first goes through
 * the settings' resolveKey. Null input appends nothing.
 */
package unnamed;

public class StyledText
{
	private TextScale alignment;
	private StringBuilder text;
	private StringBuilder tooltipText;
	private StyledTextCallback style;

	public StyledText(String s, boolean escape)
	{
		this(s, escape, null);
	}
	public StyledText(String s, boolean escape, StyledTextCallback style)
	{
		alignment = TextScale.LARGE;
		text = new StringBuilder();
		tooltipText = new StringBuilder();
		setText(s, escape);
		setStyle(style);
	}
	/**
	 * Leaves style null, the same as the two-argument constructor.
	 */
	public StyledText()
	{
		alignment = TextScale.LARGE;
		text = new StringBuilder();
		tooltipText = new StringBuilder();
	}
	public String getText()
	{
		return text.toString();
	}
	public void setText(String s, boolean escape)
	{
		// With a null string, setText just empties the text, because appendTo ignores null.
		text.setLength(0);
		appendText(s, escape);
	}

	public void appendText(String s, boolean escape)
	{
		appendTo(text, s, escape);
	}

	public String getTooltipText()
	{
		return tooltipText.toString();
	}

	public void setTooltipText(String s, boolean escape)
	{
		tooltipText.setLength(0);
		appendTooltipText(s, escape);
	}

	public void appendTooltipText(String s, boolean escape)
	{
		appendTo(tooltipText, s, escape);
	}

	private static void appendTo(StringBuilder stringbuilder, String s, boolean escape)
	{
		if (s == null)
			return;
		String s1 = s;
		if (escape)
			s1 = ServiceLocator.getSettings().resolveKey(s);
		stringbuilder.append(s1);
	}

	public StyledTextCallback getStyle()
	{
		return style;
	}

	public void setStyle(StyledTextCallback style)
	{
		this.style = style;
	}

	public TextScale getAlignment()
	{
		return alignment;
	}

	public void setAlignment(TextScale align)
	{
		alignment = align;
	}
}
