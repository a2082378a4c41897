/*
 * Scrollable text widget that parses marked-up text into nodes, flows them into lines no wider
 * than the panel and draws the lines upward from the bottom. Each append adds a token group to
 * blocks, and adds that group followed by its parsed nodes to paragraphs; lines are rebuilt from
 * paragraphs on resize or block removal. updateLayout derives the first visible line, its starting
 * color and its vertical offset from the view offset and content size, and both paint and pointer
 * handling walk the lines from that index using the same offsets.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.lwjgl.input.Keyboard;

public class TextPanel extends Widget {
	private FontRenderer font;

	private RgbaColor fontMetrics;

	private final MarkupParser wrapper;

	private final StringBuilder plainText;

	/**
	 * Laid-out rows, oldest first; the last row is drawn at y 0 and earlier rows sit one line
	 * height higher each.
	 */
	private final List lines;

	/**
	 * One token group per append, oldest first, so maxBlocks trimming removes from the front.
	 */
	private final List blocks;

	/**
	 * Each group followed by that group's nodes, in append order; relayout flows lines from this
	 * list.
	 */
	private final LinkedList paragraphs;

	private boolean scrollLocked;

	private boolean wrapping;

	/**
	 * Limit on the number of lines, enforced by dropping whole blocks; 0 means no limit.
	 */
	private int maxBlocks;

	private Alignment alignment;

	protected int firstVisibleLine;

	private LinkCallback linkHandler;

	/**
	 * Y at which firstVisibleLine is drawn; each later line is one line height lower.
	 */
	private int scrollOffset;

	private boolean autoScroll;

	private RgbaColor currentFont;

	/**
	 * Widest line and current height, tracked apart from preferredSize, whose width follows the
	 * panel while wrapping.
	 */
	private Dimension preferredSize2;

	public TextPanel() {
		this("");
	}

	public TextPanel(final String plainText) {
		this(plainText, ServiceLocator.getDefaultFont(), ServiceLocator
				.getDefaultColor());
	}

	public TextPanel(final String plainText, final FontRenderer font,
			final RgbaColor fontMetrics) {
		wrapper = new MarkupParser();
		this.plainText = new StringBuilder();
		lines = new ObjectArrayList();
		blocks = new ObjectArrayList();
		paragraphs = new LinkedList();
		wrapping = true;
		alignment = Alignment.LEFT;
		autoScroll = true;
		preferredSize2 = new Dimension();

		setVisible(true);

		// setFont must come first: setFontMetrics runs updateLayout, which divides by the font's
		// line height.
		setFont(font);
		setFontMetrics(fontMetrics);

		// Runs after the font is set, so parsing and measuring use it.
		setText(plainText);
		setFocusable(false);
	}

	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder();
		str.append("<");
		str.append("textarea=").append(plainText);
		str.append(">");

		return str.toString();
	}

	@Override
	protected void paint(final float delta) {
		GlDraw.setColor(currentFont);

		int drawY = scrollOffset;

		for (int i = firstVisibleLine; i < lines.size(); i++) {
			final CompositeWidget currentLine = (CompositeWidget) lines.get(i);

			// Later lines are lower still, so once one falls below the view's bottom edge the walk
			// stops.
			if (drawY + font.getLineHeight() < viewOffset.y) {
				break;
			}

			int xOffset = 0;

			if (alignment == Alignment.CENTER) {
				xOffset = (getWidth() - currentLine.getWidth()) / 2;
			}
			else if (alignment == Alignment.RIGHT) {
				xOffset = getWidth() - currentLine.getWidth();
			}
			else {
				// Only left-aligned text follows the horizontal view offset; centred and
				// right-aligned lines are placed from the widget width.
				xOffset = viewOffset.x;
			}

			currentLine.draw(delta, xOffset, drawY, contentSize.width, contentSize.height);
			drawY -= font.getLineHeight();
		}
	}

	@Override
	public void setViewOffset(final int x, final int y) {
		// Unchanged offsets return early so repeated calls do not recompute the layout.
		if (x == viewOffset.x && y == viewOffset.y) {
			return;
		}

		super.setViewOffset(x, y);

		updateLayout();
	}

	@Override
	public void setContentSize(final int width, final int height) {
		if (width == contentSize.width && height == contentSize.height) {
			return;
		}

		super.setContentSize(width, height);

		updateLayout();
	}

	// Works out the first visible line, the color active at it and the
	// vertical offset of the bottom line.
	private void updateLayout() {
		final int maxVisibleY = contentSize.height + viewOffset.y;

		firstVisibleLine = lines.size() - 1 - maxVisibleY / font.getLineHeight();

		if (firstVisibleLine < 0) {
			firstVisibleLine = 0;
		}

		currentFont = fontMetrics;
		// Scans upward for the nearest earlier line with a tail and starts drawing in its color,
		// so color set by lines above the view still applies; with none found, fontMetrics is
		// used.
		for (int i = firstVisibleLine - 1; i >= 0 && i < lines.size(); i--) {
			final CompositeWidget previousLine = (CompositeWidget) lines.get(i);
			if (previousLine.getTail() != null) {
				currentFont = previousLine.getTail().getColor();
				break;
			}
		}

		scrollOffset = (lines.size() - 1 - firstVisibleLine) * font.getLineHeight();

		final int heightThreshold = size.height - font.getLineHeight();

		// When every line fits, the text is pushed to the top: 2 lines of height 12 in a 60-high
		// panel give offset 12, raised to 48.
		if (firstVisibleLine == 0 && scrollOffset < heightThreshold
				&& !scrollLocked) {
			scrollOffset = heightThreshold;
		}
	}

	@Override
	public void onEvent(final PointerEvent event) {
		super.onEvent(event);

		// Pointer events outside the widget's bounds reach no line.
		if (!RectHitTest.contains(0, 0, size.width, size.height, mouseX,
				mouseY)) {
			return;
		}

		int drawYOffset = scrollOffset;
		for (int i = firstVisibleLine; i < lines.size() && !event.isConsumed(); i++) {
			int drawXOffset = 0;
			final CompositeWidget currentLine = (CompositeWidget) lines.get(i);

			if (drawYOffset + font.getLineHeight() < viewOffset.y) {
				break;
			}

			if (alignment == Alignment.CENTER) {
				drawXOffset = (getWidth() - currentLine.getWidth()) / 2;
			}
			else if (alignment == Alignment.RIGHT) {
				drawXOffset = getWidth() - currentLine.getWidth();
			}
			else {
				drawXOffset = viewOffset.x;
			}

			// Lines under the pointer, or already active, get the event translated to their own
			// coordinates; any other line is deactivated, and the walk stops once a line consumes
			// the event.
			if (overlaps(drawXOffset, drawYOffset, currentLine)
					|| currentLine.isActive()) {
				currentLine.handleEvent(event.withOffset(mouseX - drawXOffset, mouseY
						- drawYOffset));
			}
			else if (!currentLine.isActive() || !event.wasButtonPressed(0)) {
				currentLine.deactivate();
			}

			drawYOffset -= font.getLineHeight();
		}
	}

	private boolean overlaps(final int drawXOffset, final int drawYOffset,
			final CompositeWidget currentLine) {
		// Both edges count as inside, using the same upward y offsets as paint.
		return drawYOffset <= mouseY && drawYOffset + font.getLineHeight() >= mouseY
				&& drawXOffset <= mouseX
				&& drawXOffset + currentLine.getWidth() >= mouseX;
	}

	@Override
	public void setSize(final int width, final int height) {
		if (size.width == width && size.height == height) {
			return;
		}

		size.setSize(width, height);

		// Lines are reflowed for the new width before updateLayout picks the visible ones from
		// them.
		relayout();
		updateLayout();

		notifyChange(ChangeType.PREFERRED_SIZE, true, true);
		notifyChange(ChangeType.SIZE, true, true);
	}

	@Override
	public void computePreferredSize() {
		// While wrapping, width follows the panel; without wrapping, or at width 0, it becomes the
		// widest line.
		preferredSize.width = size.width;

		if (!wrapping) {
			preferredSize.width = 0;
		}

		preferredSize.height = 0;

		preferredSize2.setSize(0, size.height);

		for (Iterator i = lines.iterator(); i.hasNext();) {
			final CompositeWidget line = (CompositeWidget) i.next();

			if ((size.width == 0 || !wrapping)
					&& line.getWidth() > preferredSize.width) {
				preferredSize.width = line.getWidth();
			}

			if (line.getWidth() > preferredSize2.width) {
				preferredSize2.width = line.getWidth();
			}

			// Height is one line height per line, so 3 lines of height 12 give 36.
			preferredSize.height += font.getLineHeight();
		}

	}

	public void setText(final String newText) {
		setText(newText, true);
	}

	public void setText(final String newText, final boolean wrap) {
		String text = newText;

		// Clears all text state so append2 starts from an empty panel; null text is treated as
		// empty.
		plainText.setLength(0);
		lines.clear();
		paragraphs.clear();
		blocks.clear();

		if (text == null) {
			text = "";
		}

		append2(text, wrap);
	}

	public void append3(final String text) {
		append2(text, true);
	}

	public TokenGroup append2(final String passedText, final boolean wrap) {
		TokenGroup addedTokenGroup = null;

		String text = passedText;

		// When wrap is true, the text is first passed through the settings' resolver, and the
		// resolved form is what is stored and parsed.
		if (wrap) {
			final StringResolver parser = ServiceLocator
					.getSettings();
			text = parser.resolve(passedText).toString();
		}

		plainText.append(text);

		final List parsed = new ArrayList();
		addedTokenGroup = new TokenGroup(parsed);
		blocks.add(addedTokenGroup);

		parsed.addAll(wrapper.parse(text, font, linkHandler));

		// Split parts that are wider than the panel into several pieces
		if (getWidth() > 0 && wrapping) {
			for (int i = 0; i < parsed.size(); i++) {
				final TextNode curr = (TextNode) parsed
						.get(i);

				if (curr.getWidth() > getWidth()) {
					final List pieces = curr.getChildrenAt(getWidth());

					parsed.remove(i);
					parsed.addAll(i, pieces);
				}
			}
		}

		paragraphs.add(addedTokenGroup);
		paragraphs.addAll(parsed);

		addedTokenGroup.measure();
		addParagraphs(parsed);

		notifyChange(ChangeType.PREFERRED_SIZE, true, false);

		// Grows the panel to fit the new text.
		if (autoScroll) {
			setSize(getPreferredSize());
		}

		// Called directly because setSize returns early when the size is unchanged.
		updateLayout();

		return addedTokenGroup;
	}

	public void removeBlock(final TokenGroup group) {
		final int firstParagraph = paragraphs.indexOf(group);

		if (firstParagraph == -1) {
			return;
		}

		final int tokenCount = 1 + group.getTokens().size();
		// Always equals tokenCount: the group plus its tokens, which append2 stored consecutively;
		// a group with 3 tokens removes 4 entries.
		final int count = firstParagraph + tokenCount - firstParagraph;

		for (int i = 0; i < count; i++) {
			paragraphs.remove(firstParagraph);
		}

		relayout();
		updateLayout();
	}

	private void addParagraphs(final List parsed) {
		CompositeWidget curr = null;

		// New text continues the current last line unless wrapLine starts a new one.
		if (lines.size() > 0) {
			curr = (CompositeWidget) lines.get(lines.size() - 1);
		}
		else {
			curr = new CompositeWidget();

			lines.add(curr);
		}

		for (final Iterator i = parsed.iterator(); i.hasNext();) {
			final TextNode currentParagraph = (TextNode) i.next();

			curr = wrapLine(curr, currentParagraph);
			curr.addChild(currentParagraph);
		}

		// Drop the oldest blocks until the line limit is met
		if (maxBlocks != 0 && lines.size() > maxBlocks) {
			while (lines.size() > maxBlocks) {
				final TokenGroup oldest = (TokenGroup) blocks.remove(0);
				removeBlock(oldest);
			}
		}
	}

	private void relayout() {
		lines.clear();

		CompositeWidget curr = new CompositeWidget();
		lines.add(curr);

		// Splitting is skipped until the panel has a width.
		if (getWidth() > 0) {
			final ListIterator i = paragraphs.listIterator();

			int current = 0;

			while (i.hasNext()) {
				final TextNode j = (TextNode) i.next();

				if (j.getWidth() > getWidth()) {
					final List pieces = j.getChildrenAt(getWidth());

					// Pieces are added before the cursor, so the loop does not visit them again.
					i.remove();

					for (int j2 = 0; j2 < pieces.size(); j2++) {
						i.add((TextNode) pieces.get(j2));
					}
				}

				current++;
			}
		}

		for (final Iterator i = paragraphs.iterator(); i.hasNext();) {
			final TextNode j = (TextNode) i.next();

			curr = wrapLine(curr, j);
			curr.addChild(j);
		}

		// Drops the last line if nothing was placed on it, as happens with no paragraphs.
		if (curr.getChildList().size() <= 0) {
			lines.remove(curr);
		}
	}

	// Starts a new line when the next part does not fit or follows a line break
	private CompositeWidget wrapLine(final CompositeWidget drawLine,
			final TextNode nextWord) {
		CompositeWidget curr = drawLine;

		if (wrapping) {
			if (curr.getWidth() + nextWord.getWidth() > getWidth() && getWidth() != 0) {
				curr = new CompositeWidget();
				lines.add(curr);
			}
			else if (curr.getBreakCount() > 0
					&& (nextWord.getWidth() > 0 || nextWord.getBreakCount() > 0)) {
				curr = new CompositeWidget();
				lines.add(curr);
			}
		}

		return curr;
	}

	public String getText() {
		return plainText.toString();
	}

	@Override
	public boolean handleKeyPress(final int keyCode) {
		// Escape yields false; every other key yields true.
		if (keyCode == Keyboard.KEY_ESCAPE) {
			return false;
		}

		return true;
	}

	@Override
	public int getLayoutWeight() {
		return font.getLineHeight();
	}

	public void setScrollLocked(final boolean locked) {
		scrollLocked = locked;
	}

	public void setMaxBlocks(final int maxBlocks) {
		this.maxBlocks = maxBlocks;
	}

	public FontRenderer getFont() {
		return font;
	}

	public RgbaColor getFontMetrics() {
		return fontMetrics;
	}

	/**
	 * Applies the font to existing nodes and remeasures nodes and lines, but does not reflow them;
	 * line breaks stay as they are until the next setSize or removeBlock.
	 */
	public void setFont(final FontRenderer font) {
		this.font = font;

		for (Iterator i = paragraphs.iterator(); i.hasNext();) {
			final TextNode j = (TextNode) i.next();

			if (j instanceof WrappedText) {
				final WrappedText w = (WrappedText) j;
				w.setFont(font);
			}
			else if (j instanceof TextChunk) {
				final TextChunk d = (TextChunk) j;
				d.setRenderer(font);
			}

			j.measure();
		}

		for (Iterator i = lines.iterator(); i.hasNext();) {
			((CompositeWidget) i.next()).measure();
		}

		computePreferredSize();
	}

	/**
	 * updateLayout recomputes the starting color, which falls back to this value.
	 */
	public void setFontMetrics(final RgbaColor fontMetrics) {
		this.fontMetrics = fontMetrics;

		updateLayout();
	}

	public void setAlignment(final Alignment alignment) {
		this.alignment = alignment;
	}

	public void setWrapping(final boolean b) {
		wrapping = b;
	}

	/**
	 * Applied to existing link-capable nodes here and passed to the parser for text appended
	 * later.
	 */
	public void setLinkHandler(final LinkCallback linkHandler) {
		this.linkHandler = linkHandler;

		for (Iterator i = paragraphs.iterator(); i.hasNext();) {
			final TextNode j = (TextNode) i.next();

			if (j instanceof EventArgs) {
				final EventArgs g = (EventArgs) j;
				g.setLinkListener(linkHandler);
			}
		}
	}

	public List getLines() {
		return lines;
	}

	public void setAutoScroll(final boolean b) {
		autoScroll = b;
	}

	public Dimension getPreferredSize2() {
		return preferredSize2;
	}
}
