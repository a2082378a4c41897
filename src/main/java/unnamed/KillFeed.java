/*
 * Keeps a list of FadingText lines, newest at index 0, with each new line placed one lineHeight
 * above the previous newest. fadeStep spreads the distance from the new line's y back to zero over
 * centerX ticks. update ticks every line, drops expired ones and counts fadeFrames down. render
 * draws all lines under the offset set by setOffset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KillFeed {
	private final int startX;
	final int centerX;
	final int endX;
	final FontRenderer font;
	private final List entries = new ArrayList();
	private final int maxEntries;

	private float lineHeight;
	float fadeStep;

	private int fadeFrames;
	private int offsetX;
	private int offsetY;
	int maxLines = 36;

	public KillFeed(FontRenderer font, Duration start, Duration end,
			Duration distance, int maxEntries) {
		this.font = font;
		// Lines are spaced 3 units more than the font's line height.
		lineHeight = font.getLineHeight() + 3;
		startX = Math.round(start.getValue());
		centerX = Math.round(end.getValue());
		endX = Math.round(distance.getValue());
		this.maxEntries = maxEntries;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	public void clear() {
		entries.clear();
	}

	public FadingText add(String text, boolean key) {
		return addEntry(text, key, startX);
	}
	
	public FadingText addEntry(String text, boolean key, int startX) {
		// For example, lineHeight 15 and a newest line at -15 put the new line at -30; with
		// centerX 10, fadeStep becomes (0 - -30) / 10 = 3.
		float y = entries.size() == 0 ? -lineHeight : ((FadingText) entries
				.get(0)).y
				- lineHeight;
		FadingText entry = new FadingText(this, startX, text, y, key);
		entries.add(0, entry);
		float dst = 0;
		fadeFrames = centerX;
		fadeStep = (dst - y) / this.fadeFrames;

		// set all entries after max to terminate in a minimum amount of time
		for (int i = maxEntries; i < entries.size(); i++) {
			FadingText e = (FadingText) entries.get(i);
			if (e.duration == this.startX) {
				// compress animation time
				if (e.timeLeft > this.endX) {
					e.timeLeft = endX;
				}
			}
		}
		return entry;
	}

	public void update() {
		// Walking backwards lets remove(i) run without skipping the next line.
		for (int i = entries.size() - 1; i >= 0; i--) {
			FadingText entry = (FadingText) entries.get(i);
			entry.tick();
			if (entry.timeLeft <= 0) {
				entries.remove(i);
			}
		}

		// fadeStep drops to zero on the tick fadeFrames reaches zero.
		if (fadeFrames > 0 && --fadeFrames == 0) {
			fadeStep = 0f;
		}
	}

	public void render(float delta, int y) {
		GlDraw.pushMatrix();
		GlDraw.translateBy(offsetX, offsetY + y);
		for (int i = 0; i < entries.size(); i++) {
			FadingText entry = (FadingText) entries.get(i);
			entry.render(font, delta);
		}
		GlDraw.popMatrix();
	}

}
