package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Draws the path a time anchor has recorded, from the plane back along its samples as far as
 * the anchor would take it, fading towards the far end. A jump recorded with no length (a
 * teleport) breaks the line.
 */
class AnchorEventListener extends AbstractRenderable {
	final TimeAnchorEffect effect;

	AnchorEventListener(TimeAnchorEffect effect) {
		this.effect = effect;
	}

	@Override
	public int getRenderOrder() {
		return LayerIds.getMinorLayer8(6, null);
	}

	/**
	 * Lives as long as the plane does and still carries this anchor.
	 */
	@Override
	public boolean isActive() {
		return effect.owner.isActive() && effect.owner.getSecondaryWeapon() == effect;
	}

	@Override
	public void update() {
	}

	@Override
	public void collect(IntRect view, UpdateCallback collector) {
		// The anchor stays active on a dead plane but draws nothing.
		if (effect.owner.isAlive()) {
			super.collect(view, collector);
		}
	}

	public void onValue(float alpha) {
		int count = effect.xs.size2();
		// Returns before touching GL state when there is nothing to draw.
		if (Colors.hideOverlay || count == 0) {
			return;
		}
		GL11.glLineWidth(1.5f);
		GL11.glEnable(GL11.GL_LINE_SMOOTH);
		GlDraw.begin(GL11.GL_LINE_STRIP);
		GlDraw.setColorRgba(0, 1, 1, 0.6f);
		int startX = effect.owner.getRenderX(alpha);
		int startY = effect.owner.getRenderY(alpha);
		GlDraw.vertex(startX, startY);
		// The total includes the first gap, from the plane to sample 0.
		float total = 0;
		for (int i = 0; i < count; i++) {
			// lengths[i - 1] is the gap between samples i - 1 and i; 0 marks a jump.
			float segment = i == 0 ? MathUtils.distance(startX, startY, effect.xs.deltaAt(0), effect.ys.deltaAt(0))
					: effect.lengths.deltaAt(i - 1);
			if (i > 0 && segment == 0) {
				GlDraw.end();
				GlDraw.begin(GL11.GL_LINE_STRIP);
			}
			total += segment;
			// 308 units back is where the anchor puts the plane.
			GlDraw.setColorRgba(0, 1, 1, 0.6f * (1 - Math.min(total / 308.0f, 1)));
			GlDraw.vertex(effect.xs.deltaAt(i), effect.ys.deltaAt(i));
			// Gaps of 100, 150 and 80 give totals 100, 250 and 330. Alpha at 250 is 0.113, and the
			// line stops after the third vertex at alpha 0.
			if (total >= 308.0f) {
				break;
			}
		}
		// Line width and smoothing go back to 1 and off for later drawing.
		GlDraw.end();
		GL11.glDisable(GL11.GL_LINE_SMOOTH);
		GL11.glLineWidth(1f);
	}
}
