/*
 * Draws a string at a position eased from start to end over the effect's timer. The position is
 * optionally shifted by a plane's render position, and alpha drops once progress passes fadeStart.
 */
package unnamed;

/**
 * Moves text from point to point with a fading effect.
 */
public class FadingImage extends AnimatedEffect {
	private FontRenderer image;
	private int x;
	private RgbaColor tint;
	private String text;
	private Plane offsetSource;

	private float startX;
	private float startY;

	private float endX;
	private float endY;

	private int offsetX;
	private int offsetY;
	private float fadeStart = 0;

	public FadingImage(Duration timer, FontRenderer image, int x, RgbaColor tint, final String text, final Plane offsetSource, float sx, float sy, float ex, float ey) {
		super(timer);
		this.image = image;
		this.x = x;
		this.tint = tint;
		this.text = text;
		this.offsetSource = offsetSource;

		this.startX = sx;
		this.startY = sy;
		this.endX = ex;
		this.endY = ey;

		// Takes the plane's position once here, so an offset exists even if the plane is already
		// dead when drawing starts.
		if(offsetSource != null) {
			offsetX = offsetSource.getRenderX(0);
			offsetY = offsetSource.getRenderY(0);
		}
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer12(2,image.getTexture());
	}

	public void setFadeStart(float fadeStart) {
		this.fadeStart = fadeStart;
	}

	public float fadeFactor(float progress) {
		if(progress > fadeStart) {
			// Remaps progress after fadeStart to 0..1 and returns 1 - t²; with fadeStart 0.5 and
			// progress 0.75, t = 0.5 and the factor is 0.75.
			float normProgress = (progress-fadeStart)/(1-fadeStart);
			return -normProgress*normProgress + 1;
		}

		return 1;
	}

	public int interpolate(float progress, float start, float end) {
		// Squaring progress makes movement start slowly and speed up; at progress 0.5 the point is
		// a quarter of the way along.
		return Math.round(MathUtils.lerp(progress*progress,start,end));
	}


	@Override
	public void renderFrame(float dt) {
		float progress = this.getTimer().getElapsedFractionAfter(dt);
		int x = interpolate(progress,startX,endX);
		int y = interpolate(progress,startY,endY);

		if(offsetSource != null) {
			// After the plane dies, the last known offset is kept, so the text stays shifted by
			// it.
			if(offsetSource.isAlive()) {
				offsetX = offsetSource.getRenderX(dt);
				offsetY = offsetSource.getRenderY(dt);
			}

			x+= offsetX;
			y+=offsetY;
		}

		GlDraw.setColorRgba(tint.red, tint.green, tint.blue, tint.alpha*fadeFactor(progress));
		// The field x goes into draw's fourth argument, not into the position.
		image.draw(text, x, y, this.x);
	}
}
