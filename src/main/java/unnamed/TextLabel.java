/*
 * Layout that sizes a widget to its text and paints that text in one colour, with alignment bits
 * choosing horizontal and vertical centring. For an enabled text input field with a mnemonic, it
 * also fills a bar under the first character matching that mnemonic. prepare resets a 500 ms
 * blinker delay.
 */
package unnamed;

import java.awt.Dimension;

public class TextLabel extends LayoutContainer {

	protected FontRenderer font;
	protected int alignment;
	protected RgbaColor color;
	protected boolean enabled = true;
	/**
	 * The delay's length is converted from 500 milliseconds into frames.
	 */
	protected Delay blinker = new ResetFlagTask(this, TimeUnits.framesFromMillis(500));

	public TextLabel(FontRenderer font, RgbaColor color, int alignment) {
		this.font = font;
		this.alignment = alignment;
		this.color = color;
	}

	@Override
	public Dimension getPreferredSize(Dimension size, Object container) {
		// minSize is shared and returned, so each call rewrites the same object; a widget that
		// isn't a TextSource gets it unchanged.
		if (container instanceof TextSource) {
			CharSequence text = ((TextSource) container).getText();
			if (text != null && text.length() > 0) {
				minSize.width = font.getStringWidth(text);
				minSize.height = font.getLineHeight();
			} else {
				minSize.setSize(0, 0);
			}
		}
		return minSize;
	}

	@Override
	public void paintSelf(float blend, Dimension size, Widget w) {
		if (w instanceof TextSource) {
			CharSequence text = ((TextSource) w).getText();

			// bit 1 centres horizontally, bit 2 centres vertically
			int left = 0;
			int top = 0;
			if ((alignment & 1) != 0)
				left = size.width / 2;
			if ((alignment & 2) != 0)
				top = size.height / 2;
			GlDraw.setColor(color);
			font.draw(text, left, top, alignment);

			if (w instanceof TextInputField) {
				TextInputField tfA = (TextInputField) w;
				Character mnemonic = tfA.getMnemonic();
				if (mnemonic != null && tfA.isEnabled()) {
					for (int i = 0; i < text.length(); i++) {
						// Each text character is lowercased before comparison, so a lowercase
						// mnemonic matches either case in the text, and only the first match gets
						// the bar.
						if (mnemonic == Character.toLowerCase(text.charAt(i))) {
							// The bar is as tall as the underscore glyph and one pixel wider than
							// the matched character.
							int mnemonicHeight = font.getGlyph('_').getHeight();
							int mnemonicWidth = font.getGlyph(text.charAt(i)).getWidth() + 1;
							int x = 0;
							// With horizontal centring the bar is placed from the start of the
							// whole text, offset to sit under the matching character.
							if ((alignment & 1) != 0) {
								// With text 100 wide centred at left = 50 and a prefix 20 wide, x
								// = 50 - 50 + 20 - 1 = 19, one pixel left of the matched
								// character.
								x = left - (font.getStringWidth(text) / 2) + font.getStringWidth(text.subSequence(0, i)) - 1;
							} else {
								x = font.getStringWidth(text.subSequence(0, i)) - 1;
							}
							int y = top;
							// With vertical centring, the bar moves up half a line height from the
							// centre.
							if ((alignment & 2) > 0) {
								y -= font.getLineHeight() / 2;
							}
							GlDraw.fillRect(x, y, mnemonicWidth, mnemonicHeight);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void prepare() {
		blinker.reset();
	}

}
