/*
 * Each time a frame value arrives, draws the owner's crosshair in white, centred on the player's
 * interpolated position.
 */
package unnamed;

class DrawLoopListener implements FloatCallback {
	final LoopyPlane owner;

	DrawLoopListener(LoopyPlane loopyPlane) {
		this.owner = loopyPlane;
	}

	public void onValue(float interpolationAmount) {
		Plane player = this.owner.syncPosition();

		GlDraw.setColor(RgbaColor.WHITE);

		GlDraw.pushMatrix();

		// Scale factor is twice the stats-table scale divided by the crosshair width less 10; for
		// example, scale 1 and width 42 give 2 / 32 = 0.0625.
		float reticleSize = 2.0F * player.getGame().getClientState().getStatsTable().getScale()
				/ (this.owner.crosshair.getWidth() - 10);
		float posX = player.getRenderX(interpolationAmount);
		float posY = player.getRenderY(interpolationAmount);
		GlDraw.translateBy(posX, posY);
		GlDraw.scaleUniform(reticleSize);
		// Shifts by half the crosshair size after scaling, so its centre rather than its corner
		// lands on the plane.
		GlDraw.translateBy(-this.owner.crosshair.getWidth() / 2, -this.owner.crosshair
				.getHeight() / 2);

		this.owner.crosshair.drawAll();

		// Pops the matrix pushed above, so these transforms do not carry over into later drawing.
		GlDraw.popMatrix();
	}
}
