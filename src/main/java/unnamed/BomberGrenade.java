/*
 * A plane's grenade that falls under its own gravity and spins. When it hits something, it either
 * explodes over an area or, when enhanced is true and the element does not detonate it, bounces
 * off with a damped reflected velocity. onHitResolved stores the contact angle and depth in
 * lastAngle and lastRange. writeUnsupported and readUnsupported carry these two values across the
 * network, and onHitTarget uses them to compute the bounce. A bounce sets bounced, so the next
 * update only refreshes bounds instead of moving the grenade.
 */
package unnamed;

public class BomberGrenade extends Projectile {
	/**
	 * Converts 1.5 seconds to frames and passes the result to the Projectile constructor as the
	 * lifetime.
	 */
	private static final Duration LIFETIME = TimeUnits.framesFromSeconds(1.5f);

	private boolean enhanced = false;

	// last element this grenade collided with
	private NetworkObject lastElement = null;
	// last angle to element
	private float lastAngle;
	// last range to collision
	private float lastRange;
	// last collision position
	private float lastX;
	private float lastY;
	// previous speed
	private float prevSpeedX;
	private float prevSpeedY;
	// number of frames in a row, the grenade collided with the same element
	private int repeatHits = 0;

	private OpenALSourceBinding hitSound;

	private boolean bounced;

	public BomberGrenade ( Game game ) {
		super(game, "planes/bomber/grenade.poly",
			  56,
			  LIFETIME );
		setEffects("planes/bomber/grenade_fire.wav", null, null);
	}

	@Override
	public void initialize( Plane shooter, Vec2 offset, Vec2 vspeed,
		Vec2 normal, Vec2 h, float bulletLife ) {
		enhanced = false;
		if ( enhanced ) {
			getMovement().reset(TimeUnits.framesFromSeconds(3));
		}
		super.initialize(shooter, offset, vspeed, normal, h, bulletLife);
		// The sprite scale is the shooter's scale times 0.8666, or times 1.2 when enhanced.
		updateSprite(Float.valueOf(shooter.getScale().floatValue() * (enhanced ? 1.2f : 0.8666f)));
		String filename = "render/planes/explodet/mine/" + 
								shooter.getBody2().getDisplayName() +
								".animatedpoly";
		ImageRegion pmi = getGame().getResources().findByTag(filename).first().getSettings().getStyle().getLevel();
		sprite = new Viewport(pmi, sprite.getCamera());

		// The spin follows the shooter's facing: 3 when flipped, -3 otherwise. An unflipped
		// shooter also turns the grenade by 180 degrees.
		boolean left = shooter.isFlipped();
		setAngularVelocity(left ? 3 : -3 );
		if ( !left ) setOrientation(getOrientation() + 180);
	}

	@Override
	public void update() {
		// After a bounce, onHitTarget has already moved the position, so this frame skips
		// super.update() and gravity and only refreshes bounds.
		if ( bounced ) {
			updateBounds(); 
			bounced = false;
		} else {
			super.update();

			// A constant downward pull of 0.2925 per frame, applied after the base update has
			// moved the grenade.
			getVelocity().y -= 0.2925f;
		}
	}

	@Override
	public void computeBoundingRadius() {
		explode();
	}

	private void explode() {
		// An enhanced grenade uses 92 for both radius and range. A normal grenade uses radius 30
		// and range 78.
		int radius = enhanced ? 92 : 30;
		int range = enhanced ? 92 : 78;
		ExplosionEffect effect =
			AttackUtil.fireAtTargetScaled(getGame(), getSource(), getPosition(), range, radius,
					0.5f, 1.0f, false);
		// fireAtTargetScaled can return null, and in that case no intensity is scaled.
		if (effect != null) effect.intensity *= .89f;

		WaveSound sound = getGame().getResources().getShader("planes/bomber/bomb_explode.wav");
		getGame().getRenderer().createSoundSourceAt(sound, getPosition()).play();
	}

	@Override
	protected void applyHitResult( Collision body, Contact contact ) {
		// A hit does not explode here. It only enqueues an ActivateTask on the server state.
		getGame().getServerState().enqueue(new ActivateTask(getGame(), this, this));
	}

	@Override
	public void setSource( TeamMember member ) {
		super.setSource(member);
		// A grenade whose source is not a local player gets collision flags 0.
		if ( !getGame().isLocalPlayer(getSource().getIndex()) ) {
			setCollisionFlags(0);
		}
	}

	@Override
	public void onHitResolved( Contact contact ) {
		super.onHitResolved(contact);
		// Angle is clamped to [-180, 180] and range to [-0.1, 1], the same bounds used to pack
		// them in writeUnsupported(BitOutputStream).
		lastAngle = MathUtils.wrapFloat(
				MathUtils.angle(contact.normal), -180, 180);
		lastRange = MathUtils.clamp(
				contact.depth, -0.1f, 1.0f);
	}

	@Override
	public void readUnsupported( BitInputStream sr ) {
		super.readUnsupported(sr);
		// Reads use the same ranges and scales, in the same order after the superclass data, as
		// writeUnsupported.
		lastAngle = sr.readScaled(-180f, 180f, 1.0f);
		lastRange = sr.readScaled(-0.1f, 1.0f, 100.0f);
	}

	@Override
	public void writeUnsupported( BitOutputStream sw ) {
		super.writeUnsupported(sw);
		sw.writeRangedFloat(-180f, 180f, 1.0f, lastAngle);
		sw.writeRangedFloat(-0.1f, 1.0f, 100.0f, lastRange);
	}

	/**
	 * Aircraft and any other world entity detonate the grenade; map objects and non-world elements
	 * do not; an Turret detonates unless the check against the owner's team passes.
	 */
	private boolean detonatesOn(NetworkObject element) {
		if ( element instanceof PositionHandler ) {
			if ( element instanceof Plane ) {
				return true;
			}
			if ( element instanceof Turret ) {
				return !getGame().getMode().isSameTeam((Turret)element, getSource());
			}
			if ( element instanceof MapBase ) {
				return false;
			}
			return true;
		}

		return false;
	}

	@Override
	public void onHitTarget( NetworkObject element ) {
		if ( enhanced && !detonatesOn(element) ) {
			setVisible(true);
			// collided with the same element on the previous frame
			if ( lastElement == element && lastRange < 0 ) {
				repeatHits++;
				// The reset happens only from the second consecutive hit on the same element with
				// negative range. It restores the last collision position and reverses the saved
				// incoming velocity at 0.54 strength.
				if ( repeatHits > 1 ) {
					getPosition().set(lastX, lastY);

					getVelocity().set(-prevSpeedX*0.54f, -prevSpeedY*0.54f);
					float mag = MathUtils.angle(getVelocity());
					setOrientation(mag);
				}
			} else {
				repeatHits = 0;

				// Saves the incoming velocity so that a later repeat hit can reverse it.
				float ux = prevSpeedX = getVelocity().x;
				float uy = prevSpeedY = getVelocity().y;

				// reflect the velocity and damp it
				float rx, ry;
				rx = MathUtils.cosDegrees(lastAngle);
				ry = MathUtils.sinDegrees(lastAngle);
				
				// Reflects the velocity about the contact normal at lastAngle (r = u - 2(u·n)n)
				// and damps it to 54%. Example: lastAngle 90 gives n ≈ (0,1), and u = (2,-5) gives
				// dot -5, reflected (2,5), damped (1.08,2.7).
				float dot = rx*ux+ry*uy;
				float nx = 0.54f*(ux - 2*dot*rx);
				float ny = 0.54f*(uy - 2*dot*ry);

				getVelocity().set(nx, ny);
				MathUtils.angle(getVelocity());

				// With non-negative range, the grenade moves by a blend of the incoming and
				// reflected velocity. Example: lastRange 0.25 moves it by 0.25 of the incoming
				// velocity plus 0.75 of the reflected one.
				if ( lastRange >= 0 ) {
					bounced = true;
					float bnc = lastRange;
					float ibnc = 1-bnc;

					getPosition().x += ux*bnc + nx*ibnc;
					getPosition().y += uy*bnc + ny*ibnc;
				}

				lastX = getPosition().x;
				lastY = getPosition().y;

				// Each bounce reverses the spin direction.
				setAngularVelocity(-getAngularVelocity());

				// In a windowed game, the hit sound source is created on the first bounce and
				// reused after that.
				if (getGame().isWindowed()) {
					if (hitSound == null) {
						WaveSound clip = getGame().getResources().getShader("planes/bullet_hit_plane.wav");
						hitSound = getGame().getRenderer().createSoundSource(clip);
					}
					hitSound.setPosition(getPosition());
					hitSound.play();
				}

				if ( this.lastElement != element ) this.lastElement = element;
			}
		} else {
			super.onHitTarget(element);
		}
	}
}
