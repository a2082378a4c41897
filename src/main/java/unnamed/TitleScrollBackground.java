/*
 * Draws the title screen's layers: a static backdrop, two cloud strips that scroll at different
 * speeds and wrap around, a buildings layer between them, and an altitude overlay. Textures load
 * on the first render and are unloaded by prefix on close, with initialized guarding both.
 */
package unnamed;

public class TitleScrollBackground extends BasePanel {

	private boolean initialized;

	private ImageRegion altitudeLayer;

	private ImageRegion backgroundLayer;

	private ImageRegion buildingLayer;
	private ImageRegion midCloudLayer;
	private ImageRegion frontCloudLayer;
	/**
	 * Offsets are in pixels and speeds in pixels per update; the front strip moves twice as fast
	 * as the mid strip.
	 */
	private float midScroll = 0f;
	private float midSpeed = 0.5f;
	private float frontScroll = 0f;
	private float frontSpeed = 1f;

	public TitleScrollBackground(ServerList gBox) {
		super(gBox);
	}

	@Override
	public void update() {
		super.update();
		// Scrolling waits until render has loaded the textures, since it needs their widths.
		if (initialized) {
			// The modulo keeps the offset within one image width. For example, with width 1024, an
			// offset of 1023.5 plus 0.5 wraps to 0.
			midScroll = (midScroll + midSpeed) % midCloudLayer.getWidth();
			frontScroll = (frontScroll + frontSpeed) % frontCloudLayer.getWidth();
		}
	}

	private IntRect clipRect = new IntRect();
	
	private void drawClip() {
		// Resets the clip to 1024x768, because each strip's translate calls move it.
		clipRect.setBounds(0, 0, 1024, 768);
	}

	@Override
	public void render(float progress) {
		if (!initialized) {
			initialized = true;
			ExceptionSafeLookup images = getOwner().getGame()
					.getResources();
			altitudeLayer = images.getTexture("title/altitude_apeg.png");
			backgroundLayer = images.getTexture("title/background_apeg.png");
			buildingLayer = images.getTexture("title/buildings_apeg.png");
			midCloudLayer = images
					.getTexture("title/clouds_mid_apeg.png");
			frontCloudLayer = images
					.getTexture("title/clouds_front_apeg.png");
		}
		GlDraw.setColor(RgbaColor.WHITE);

		backgroundLayer.drawAll();

		drawClip();

		GlDraw.pushMatrix();
		// progress adds a fraction of one step's speed, smoothing motion between updates.
		int x1 = Math.round(midScroll + midSpeed * progress);
		int y1 = 768 - 504;
		// The clip moves opposite to the draw translation so it stays on screen in the strip's
		// local space.
		clipRect.translate(-x1, -y1);
		GlDraw.translateBy(x1, y1);
		midCloudLayer.drawVisible(clipRect);
		// A second copy, one width to the left, fills the gap the offset leaves.
		clipRect.translate(midCloudLayer.getWidth(), 0);
		GlDraw.translateBy(-midCloudLayer.getWidth(), 0.0F);
		midCloudLayer.drawVisible(clipRect);

		GlDraw.popMatrix();

		buildingLayer.drawAll();

		drawClip();
		GlDraw.pushMatrix();
		int x2 = Math.round(frontScroll + frontSpeed * progress);
		int y2 = 768 - 348;
		clipRect.translate(-x2, -y2);
		GlDraw.translateBy(x2, y2);
		frontCloudLayer.drawVisible(clipRect);
		clipRect.translate(frontCloudLayer.getWidth(), 0);
		GlDraw.translateBy(-frontCloudLayer.getWidth(), 0.0F);
		frontCloudLayer.drawVisible(clipRect);

		GlDraw.popMatrix();

		drawClip();
		// The altitude overlay is drawn only when there is no connect dialog or its window is
		// hidden.
		if (getOwner().getConnectDialog() == null || !getOwner().getConnectDialog().getWindow().isVisible()) {
			altitudeLayer.drawAligned(-33, 817, 20);
		}
	}

	@Override
	public void close() {
		super.close();

		// Unloads only if textures were loaded, then clears the flag so the next render loads them
		// again.
		if (initialized) {
			getOwner().getGame().getResources().getTextureManager().unloadPrefix("title/");
			initialized = false;
		}
	}
}
