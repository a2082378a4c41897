/*
 * One player's line in a list. It holds the player, the display name trimmed to fit maxWidth in
 * the given font, that text's pixel width, a position, a renderable flag and up to three icons.
 */
package unnamed;

public class TextLine {
	private IntPoint		pos = new IntPoint();
	private FontRenderer	font;
	private int			maxWidth;
	private PlayerSlot		player;
	private StringBuilder text = new StringBuilder();

	private int width = 0;
	
	private boolean renderable;

	private ImageRegion primaryIcon;
	private ImageRegion secondaryIcon;
	private ImageRegion tertiaryIcon;

	public TextLine(int maxWidth, FontRenderer font) {
		this.maxWidth = maxWidth;
		this.font = font;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");

		builder.append("pos = `").append(pos).append("'");
		builder.append(", player = `").append(player).append("'");
		builder.append(", renderable = `").append(renderable).append("'");

		builder.append(">");
		return builder.toString();
	}

	public PlayerSlot getPlayer() {
		return player;
	}

	public void setPlayer(PlayerSlot player) {
		this.player = player;

		text.setLength(0);
		text.append(player.getDisplayName());
		// Drops the last character until the text fits. Example: a name measuring 130 with
		// maxWidth 100 loses one character at a time until it measures 100 or less.
		while (font.getStringWidth(text) > maxWidth) {
			text.replace(text.length() - 1, text.length(), "");
		}

		// The width is cached here, so it matches the text only as of the last setPlayer.
		width = font.getStringWidth(text);
	}

	/**
	 * Returns the live builder, so a caller's edits change the text without updating the width.
	 */
	public StringBuilder getText() {
		return text;
	}

	public IntPoint getPos() {
		return pos;
	}

	public void movePos(int x, int y) {
		// Moves the position relative to where it is, rather than setting it.
		pos.translate(x, y);
	}
	
	public boolean isRenderable() {
		return renderable;
	}

	public void setRenderable(boolean renderable) {
		this.renderable = renderable;
	}

	public void setIcons(ImageRegion primaryIcon, ImageRegion secondaryIcon,
			ImageRegion tertiaryIcon) {
		this.primaryIcon = primaryIcon;
		this.secondaryIcon = secondaryIcon;
		this.tertiaryIcon = tertiaryIcon;
	}

	public ImageRegion getPrimaryIcon() {
		return primaryIcon;
	}

	public ImageRegion getSecondaryIcon() {
		return secondaryIcon;
	}

	public ImageRegion getTertiaryIcon() {
		return tertiaryIcon;
	}

	public int getWidth() {
		return width;
	}
}
