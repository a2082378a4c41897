/*
 * Draws the ring from the timer's elapsed frames. Before the peak it shrinks on a cubic curve from
 * 380 toward twice the plane's bounding radius; after the peak it fades on a squared curve. It
 * spins from a random start angle. It stays active only while the timer runs and the plane is
 * alive.
 */
package unnamed;

/** A shockwave ring that contracts onto a spawning plane and then fades out. */
public class ShockwaveEffect extends AnimatedEffect {
	/**
	 * A new Duration built from the plane's shockwave length, shared by all instances.
	 */
	private static final Duration DEFAULT_SIZE = new Duration (Plane.SHOCKWAVE_DURATION.getValue ());
	
	private Plane owner;
	private ImageRegion texture;
	private float rotation = MathUtils.randomFloat (360);
	private float rotationSpeed = 1;

	public ShockwaveEffect (ProjectResources resources, Plane owner) {
		super (DEFAULT_SIZE);
		this.owner = owner;
		
		this.texture = resources.getTexture ("effects/spawn/shockwave.png");
	}

	@Override
	public void renderFrame (float dt) {
		// Progress is in elapsed frames, like the peak and the length it is compared with.
		float progress = getTimer ().getElapsedAfter (dt);
		float peak = Plane.SHOCKWAVE_PEAK.getValue ();
		
		float alpha = 1;
		if (progress > peak) {
			// For example, with length 60 and peak 20, progress 40 gives a fader of 0.5 and alpha
			// 0.75; at progress 60 alpha reaches 0.
			float fader = (progress - peak) / (DEFAULT_SIZE.getValue() - peak);
			alpha -= (fader * fader);
		}
		
		float scale = 0;
		if (progress < peak) {
			// For example, progress 10 with peak 20 gives a grower of 0.5 and a scale of 0.125, so
			// the size sits an eighth of the way from the target toward 380.
			float grower = 1 - progress / peak;
			scale = grower * grower * grower;
		}
		
		float maxSize = 380;
		float target = owner.getBody ().getBoundingRadius () * 2;
		float size = target + (maxSize - target) * scale;
		
		int x = owner.getRenderX (dt);
		int y = owner.getRenderY (dt);
		
		GlDraw.setColorRgba (1, 1, 1, alpha);
		GlDraw.pushMatrix ();
		GlDraw.translateBy (x, y);
		// The scale makes the texture's width span three times the size.
		GlDraw.scaleUniform (3 * size / texture.getWidth ());
		GlDraw.rotate (rotation + rotationSpeed * progress);
		// The final shift puts the texture's centre at the plane, so scaling and rotation happen
		// about that centre.
		GlDraw.translateBy (-texture.getWidth () / 2, -texture.getHeight () / 2);
		texture.drawAll ();
		GlDraw.popMatrix ();
	}
	
	@Override
	public boolean isActive () {
		if (super.isActive () && owner.isAlive ())
			return true;
		return false;
	}
	
	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer12 (15, null);
	}
}
