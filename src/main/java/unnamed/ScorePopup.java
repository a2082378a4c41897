/*
 * Animated "+N" text whose number climbs from minSize to maxSize over maxValueTime and then holds.
 * While the number climbs, a sound plays at most once per stepThreshold frames, and each character
 * is drawn in a fixed-width cell. After the maximum is reached, the text is drawn whole and fades
 * out during the last fifth of the lifetime.
 */
package unnamed;

// "+N" pop-up text that grows while counting up, then fades away.
public class ScorePopup extends AnimatedEffect {
	private FontRenderer                 font;
	private RgbaColor                    color;
	private int                          minSize, maxSize;
	private float                        lastShownValue;
	private StringBuilder                text = new StringBuilder();
	private float                        stepThreshold;
	private AudioManager                 effects;
	private WaveSound                    soundEffect;
	private Vec2                         offset = new Vec2();
	private int                          textWidth, charWidth;
	private float                        maxValue;

	public ScorePopup (int minSize, int maxSize, int maxValueTime, int lifetimeMillis, float stepThreshold, AudioManager effects,
		WaveSound soundEffect, FontRenderer font, RgbaColor color) {
		super(new Duration(TimeUnits.framesFromMillis(lifetimeMillis).getValue()));
		this.maxValue = TimeUnits.framesFromMillis(maxValueTime).getValue();
		this.font = font;
		this.color = color;
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.stepThreshold = stepThreshold;
		this.effects = effects;
		this.soundEffect = soundEffect;
		measureDigits();
	}

	/**
	 * Finds the widest digit from 0 to 9 in the font and stores that width minus 4 as the fixed
	 * character step.
	 */
	private void measureDigits () {
		int totalMax = 0;
		for (int i = 0; i <= 9; i++) {
			int width = font.getStringWidth(Integer.toString(i));
			if (width > charWidth) {
				charWidth = width;
			}
		}
		charWidth -= 4;
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void renderFrame (float interpolationFactor) {
		GlDraw.pushMatrix();
		float elapsed = getTimer().getElapsedAfter(interpolationFactor);
		// Fraction of the climb, capped at 1 once maxValueTime has passed.
		float normalized = elapsed / maxValue;
		if (normalized > 1) {
			normalized = 1;
		}
		float totalNormalized = elapsed / getTimer().getInitial();
		// For example, with min 0 and max 100, halfway through the climb gives 50; the cast
		// truncates.
		int scale = (int)MathUtils.lerp(normalized, minSize, maxSize);
		if (soundEffect != null) {
			// Plays on the first frame and again each time elapsed passes the last play by more
			// than stepThreshold, but only while the number is still climbing.
			if ((elapsed - lastShownValue > stepThreshold || lastShownValue == 0) && normalized < 1) {
				effects.createLoopingSource(soundEffect).play();
				lastShownValue = elapsed;
			}
		}
		text.setLength(0);
		text.append("+").append(scale);
		GlDraw.setColor(color);
		// When textWidth is nonzero, offset.x right-aligns the text within that width using the
		// fixed cell width.
		if (textWidth != 0) {
			offset.x = textWidth - text.length() * charWidth;
		}
		GlDraw.translate(offset);
		int xOfs = 0, yOfs = 0;
		if (normalized >= 1) {
			if (totalNormalized > 0.8f) {
				// alphaFactor runs from 0 at 80% of the lifetime to 1 at the end; because it is
				// doubled, alpha reaches zero at 90%.
				float alphaFactor = (elapsed - 0.8f * getTimer().getInitial())
					/ (getTimer().getInitial() - 0.8f * getTimer().getInitial());
				GlDraw.setColorRgba(color.red, color.green, color.blue, color.alpha * (1 - alphaFactor * 2));
			}
			font.draw(text, xOfs, yOfs);
		}
		else {
			// While climbing, each character sits in a charWidth cell, so the text keeps a steady
			// width as its digits change.
			for (int i = 0; i < text.length(); i++) {
				font.draw(text.subSequence(i, i + 1), xOfs, yOfs);
				xOfs += charWidth;
			}
		}
		GlDraw.popMatrix();
	}

	public void setOffset (int x, int y) {
		offset.set(x, y);
	}
}
