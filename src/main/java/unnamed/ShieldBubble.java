/*
 * Keeps a shield collision shape and animated sprite just ahead of a plane's nose, and turns
 * hostile shots that touch it into shots sent back. updateBounds moves it onto the owner. update
 * swaps sprite frames and runs a 2.5-second timer; once the owner dies or that timer runs out, the
 * shield starts expiring, and a shorter blink timer then clears the active flag. While not
 * expiring, accept checks each touching object and, for a qualifying projectile, queues a
 * ProjectileLauncher on the server state. onValue draws the sprite with an alpha that depends on
 * both timers.
 */
package unnamed;

/**
 * A shield power-up that launches a projectile back when a hostile shot hits it.
 */
public class ShieldBubble extends ConcaveCollisionGrid {
	private static final Duration DURATION = TimeUnits.framesFromSeconds(2.5f);
	
	private Plane owner;
	private Delay fadeTimer;
	private Delay blinkTimer = new Delay(TimeUnits.framesFromSeconds(.25f));

	private boolean active;
	private boolean expiring;
	
	private Viewport shieldSprite;
	private int borderColor = ShapeFlags.PROJECTILES;
	private int fillColor = ShapeFlags.SOLID;

	private ImageRegion[] frames;
	
	public ShieldBubble(Game g, Plane owner) {
		super(g.getResources().findClosest(owner.getScale(), "planes/powerup/shield/shield.poly"), true);
		TrackList frameSource = g.getResources().findClosestOfKind(owner.getScale(), "planes/powerup/shield/shield.poly");
		Viewport sprite = frameSource.getStyle();
		
		frames = new ImageRegion[2];
		for (int i = 0; i < frames.length; i++) {
			// Loads shield_1.png and shield_3.png; update alternates between them.
			frames[i] = g.getResources().getTexture("planes/powerup/shield/shield_" + (1 + i * 2) + ".png");
		}
		
		shieldSprite = new Viewport(frames[0], sprite.getCamera());
		
		fadeTimer = new Delay(DURATION);
		this.active = true;
		this.owner = owner;
	}

	public Plane renderChildren() {
		return owner;
	}

	public void updateBounds() {
		syncWithOwner();
		super.updateBounds();
		
		// Pulls the left bound back to the owner's x minus one frame of its x velocity and 10
		// more, e.g. x 100 and velocity 5 give 85.
		int ownerFront = (int)(owner.getPosition().x - owner.getVelocity().x - 10);
		if (getBounds().left > ownerFront) {
			getBounds().left = ownerFront;
		}
	}
	
	private void syncWithOwner() {
		// Places the shield one bounding radius ahead of the owner along its orientation, so it
		// sits on the nose.
		getPosition().set(owner.getPosition());
		float offset = owner.getBody().getBoundingRadius();
		getPosition().x += MathUtils.cosDegrees(owner.getOrientation()) * offset;
		getPosition().y += MathUtils.sinDegrees(owner.getOrientation()) * offset;

        getVelocity().set(owner.getVelocity());

		this.setOrientation(owner.getOrientation());
		this.setAngularVelocity(owner.getHeading());
	}



    int tick = 0;
	public void update() {
        tick++;

        // The frame changes every three ticks: ticks 1–2 show frame 0, ticks 3–5 frame 1, and
        // ticks 6–8 frame 0 again.
        int index = tick / 3 % frames.length;
        shieldSprite.setLevel(frames[index]);

		super.update();
		
		fadeTimer.tick();
		// startExpiring runs once, so the blink timer only starts ticking on the frames after
		// expiry begins.
		if (!expiring && (!owner.isAlive() || fadeTimer.isExpired())) {
			startExpiring();
		} else if (expiring) {
			blinkTimer.tick();
			if (blinkTimer.isExpired()) active = false;
		}
	}

	private void startExpiring() {
		if (!expiring) {
			fillColor = 0;
			borderColor = 0;
			expiring = true;
		}
	}
    public int getFillColor() {
		return fillColor;
	}
	public int getBorderColor() {
		return borderColor;
	}

	public void accept(Renderable obj) {
		// An expiring shield sends nothing back.
		if (expiring) return;
		if (obj instanceof Projectile) {
			Projectile t = (Projectile) obj;
			Game game = owner.getGame();
			GameMode gm = game.getMode();
			if (owner != t.getSource() 
					&& gm.canTargetEntity(t.getSource(), owner) 
					&& game.isLocalPlayer(t.getSource().getIndex())
					&& Collision.findContact(this, t) != null) {
				
				// compute shot velocity
				Vec2 ownerVel = owner.getVelocity();
				// Forward speed of the owner and of the shot, each projected on its own
				// orientation.
				float v1 = ownerVel.x * MathUtils.cosDegrees(owner.getOrientation()) + ownerVel.y * MathUtils.sinDegrees(owner.getOrientation());
				float v2 = t.getVelocity().x * MathUtils.cosDegrees(t.getOrientation()) + t.getVelocity().y * MathUtils.sinDegrees(t.getOrientation());
				float angle = owner.getOrientation();
				// The returned shot is at least 2.5 faster than the owner and never slower than
				// the incoming shot or 1, e.g. owner 3 and shot 4 give 5.5.
				float v = Math.max(1, Math.max(v2, v1 + 2.5f));
				ProjectileLauncher bullet = new ProjectileLauncher(game, owner, t, angle, v);
				
			    game.getServerState().enqueue(bullet);
			}
		}
	}

	public int getLayer() {
		return LayerIds.getMinorLayer8(12, shieldSprite.getFirstLayer());
	}

	public boolean isStatic() {
		return active;
	}

	public void onValue(float alpha) {
		float factor = 1;
		if (expiring) {
			factor = blinkTimer.getElapsedFractionAfter(alpha);
		} else if (fadeTimer.getElapsedAfter(alpha) < blinkTimer.getInitial()) {
			factor = fadeTimer.getElapsedAfter(alpha) / blinkTimer.getInitial();
		}

		GlDraw.setColorRgba(1, 1, 1, factor);
		GlDraw.pushMatrix();
		// Draws in the owner's interpolated frame, then moves out one bounding radius to match
		// syncWithOwner.
		GlDraw.translateBy(owner.getRenderX(alpha), owner.getRenderY(alpha));
		GlDraw.rotate((float) owner.getRenderAngle(alpha));
		GlDraw.translateBy(owner.getBody().getBoundingRadius(), 0);
		shieldSprite.draw();
		GlDraw.popMatrix();
		if (Colors.debugMode) super.onValue(alpha);
	}

}
