package unnamed;

import java.awt.Insets;

/** a horizontal bar with a value from 0 to 1, filling left to right */
public class ProgressBarWidget extends ElementFactory {

	private int innerWidth = 0;
	private int innerHeight = 0;
	
	private int fillWidth;
	private NinePatchStyle renderer;
	private Widget frame;
	private float value;
	private RgbaColor fillColor;
	private RgbaColor secondaryColor = null;
	private boolean textured;

	private Insets border = new Insets(5, 5, 5, 5);

	/** creates a new bar using a single solid color for the colored area */
	public ProgressBarWidget(final ProjectResources serializers,
			final float initialValue, final String assumedName,
			final RgbaColor fillColor) {
		this(serializers, initialValue, assumedName, fillColor, false);
	}
	
	/** creates a new bar using a "heat-based" color gradient for the coloured area */
	public ProgressBarWidget(final ProjectResources serializers,
			final float initialValue, final String assumedName,
			final boolean textured) {
		this(serializers, initialValue, assumedName, null, textured);
	}
	
	/**
	 * A null fillColor is only valid when textured is true, because drawBar uses the color
	 * otherwise.
	 */
	public ProgressBarWidget(final ProjectResources serializers,
			final float initialValue, final String assumedName,
			final RgbaColor fillColor, final boolean textured) {

		this.fillColor = fillColor;
		this.textured = textured;
		loadImage(serializers, assumedName);
		// innerWidth is still zero here, so fillWidth starts at zero until resize runs.
		setValue(initialValue);
	}

	public void setFillColor(RgbaColor fillColor) {
		this.fillColor = fillColor;
	}
	
	/**
	 * Sets the secondary color used to render the unfilled part of the bar. Set
	 * this to {@code null} (the default value) to prevent it being drawn.
	 */
	public void setSecondaryColor(RgbaColor secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	@Override
	protected void paint(float delta) {
		// The frame is drawn after the bar so that it sits on top of the fill.
		drawBar();
		drawBackground();
	}

	private void drawBackground() {
		renderer.paintSelf(0.0F, size, frame);
	}

	private void drawBar() {
		// Four vertices per rectangle; the optional secondary rectangle is added inside the same
		// batch.
		GlDraw.begin(7); // quads
		if (textured) {
			// Heat coloring follows the current value instead of a fixed color.
			DebugOverlay.applyHeatColor(value);
		} else {
			GlDraw.setColor(fillColor);
		}

		int innerRight = border.left + fillWidth;
		GlDraw.vertex(border.left, border.bottom);
		GlDraw.vertex(innerRight, border.bottom);
		GlDraw.vertex(innerRight, border.bottom + innerHeight);
		GlDraw.vertex(border.left, border.bottom + innerHeight);

		if (secondaryColor != null) {
			int xMax = border.left + innerWidth;
			// A full bar leaves no unfilled width, so the empty rectangle is skipped.
			if (xMax != innerRight) {
				GlDraw.setColor(secondaryColor);
				GlDraw.vertex(innerRight, border.bottom);
				GlDraw.vertex(xMax, border.bottom);
				GlDraw.vertex(xMax, border.bottom + innerHeight);
				GlDraw.vertex(innerRight, border.bottom + innerHeight);
			}
		}

		GlDraw.end();
	}

	private void loadImage(final ProjectResources serializers,
			final String assumedName) {
		TextureUvs images = ImageLoader.load(assumedName, serializers);
		renderer = new NinePatchStyle(images);
		frame = new FixedSizeItem(this);
	}

	@Override
	public void setSize(int width, int height) {
		size.setSize(width, height);
		// resize can run from the superclass constructor before field initializers have set
		// border.
		if (border == null) {
			// not initialized yet
			return;
		}
		this.innerWidth = width - border.left - border.right;
		this.innerHeight = height - border.bottom - border.top;
		// Recomputes fillWidth for the new inner width, e.g. 0.5 of 90 gives 45.
		setValue(this.value);
	}

	@Override
	protected void computePreferredSize() {
		preferredSize.setSize(size);
	}

	public void setValue(final float newValue) {
		this.value = newValue;
		// A negative value draws the bar completely full.
		if (newValue < 0f) {
			this.fillWidth = this.innerWidth;
		} else {
			// Values above 1 are not clamped and overflow past the inner width.
			this.fillWidth = Math.round(newValue * this.innerWidth);
		}
	}

	public void setBorder(int top, int left, int bottom, int right) {
		border.set(top, left, bottom, right);
		// Reapplying the bounds recomputes the inner size with the new border.
		setSize(getSize());
	}
}
