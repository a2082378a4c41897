/*
 * Builds a three-line chat entry: the player's nick in the given color, the activity state in dark
 * gray, then the message in white. Each color is switched by a markup tag. The nick and state
 * always pass true, and only the message uses the caller's translate flag.
 */
package unnamed;

public class ChatMessageLine extends StyledText {
    public ChatMessageLine(PlayerInfo player, RgbaColor color, ChatActivity state, String message, boolean translate, StyledTextCallback style) {
        this.appendText(MarkupParser.colorTag(color), false);
        this.appendText(player.getNickName(), true);
        this.appendText("\n", false);
        this.appendText(MarkupParser.colorTag(RgbaColor.DARK_GRAY), false);
        this.appendText(state.toString(), true);
        this.appendText("\n", false);
        this.appendText(MarkupParser.colorTag(RgbaColor.WHITE), false);
        this.appendText(message, translate);
        this.setStyle(style);
    }
}
