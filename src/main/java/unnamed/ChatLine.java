/*
 * Builds one chat line as marked-up text: the status text in green, then the user's name, then the
 * message in white. The name is white after a non-empty status and green when the status text is
 * empty. The status also picks the text scale and the hover tooltip.
 */
package unnamed;

public class ChatLine extends StyledText
{
	private static final RgbaColor GREEN = new RgbaColor(0, 0.8f, 0);

	public ChatLine(EditableState user, ChatStatus status, String text, boolean breakLines, StyledTextCallback style)
	{
		appendText(MarkupParser.colorTag(GREEN), false);
		appendText(status.toString(), true);

		if (status.toString() != null && status.toString().length() > 0)
		{
			appendText(" ", false);
			appendText(MarkupParser.colorTag(RgbaColor.WHITE), false);
		}
		else
		{
			appendText(MarkupParser.colorTag(GREEN), false);
		}
		
		appendText(user.getName(), true);
		appendText(" ", false);
		appendText(MarkupParser.colorTag(RgbaColor.WHITE), false);
		appendText(text, breakLines);

		// Only SAYS uses the medium scale. LOGGED_OUT gets the small scale but no tooltip, and any
		// status not listed here keeps the default scale and no tooltip.
		switch (status)
		{
			case SAYS:
				setTooltipText(MarkupParser.colorTag(GREEN), false);
				appendTooltipText("Click to chat", false);
				setAlignment(TextScale.MEDIUM);
				break;

			case LOGGED_IN:
				setTooltipText(MarkupParser.colorTag(GREEN), false);
				appendTooltipText("Click to chat", false);
				setAlignment(TextScale.SMALL);
				break;
			
			case LOGGED_OUT:
				setAlignment(TextScale.SMALL);
				break;

			case PLAYING_GAME:
				setAlignment(TextScale.SMALL);
				setTooltipText(MarkupParser.colorTag(GREEN), false);
				setTooltipText("Click to play", false);
				break;

			default:
				break;
		}

		setStyle(style);
	}
}
