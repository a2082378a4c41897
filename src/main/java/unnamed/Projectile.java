/*
 * A flying projectile polygon that collides with planes, other position handlers, force walls and
 * plain bodies. It is constructed, then initialize sets its sprite, source, position and velocity
 * before it is attached to the world; attaching first leaves it inactive. Each update moves it,
 * wraps it horizontally, can treat leaving the top or bottom as a hit and ticks its flight delay,
 * and refresh clears the active flag once the delay expires or a target is hit. Hits on position
 * handlers go to the server state as ActivateTask work, while other bodies stop it at the contact
 * point; sounds and sparks play only in a windowed game.
 */
package unnamed;

import org.apache.log4j.Logger;

public class Projectile extends Polygon implements FloatIntMapper, Refreshable,
		NetworkObject {
	private static final Logger log4 = Logger.getLogger(Projectile.class);
	private Game game;
	private MapData world;
	/**
	 * Bits this projectile collides with; setSource sets FLAG_C plus FLAG_A for the local player's
	 * shots and FLAG_C alone otherwise.
	 */
	private int collisionFlags;
	/**
	 * Holds the damage value; getDamage, setDamage, takeDamage and the spark count all read it.
	 */
	private int lifetime;
	/**
	 * Flight limit; once expired, the next checkBounds call deactivates the projectile.
	 */
	private Delay movement;
	protected Viewport sprite;
	private int renderLayer;
	private RgbaColor tint;
	private boolean visible;
	private boolean targetsAll;
	private boolean initialized;
	public String startEffectName = null;
	public String endEffectName = null;
	/**
	 * setEffects can replace this default, and a null path silences hits.
	 */
	public String hitSoundPath = "planes/bullet_hit_plane.wav";
	private TeamMember source;
	private Vec2 position;
	private Vec2 velocity;
	/**
	 * False after a hit, after expiry, or when attached before initialize; inactive projectiles
	 * skip collisions and stop moving.
	 */
	private boolean active;
	final public static Vec2[] COLLISION_SHAPE = Vec2.fromFloats(-2.0F,
			-2.0F, 2.0F, -2.0F, 0.0F, 2.0F);
	/**
	 * One placeholder viewport shared by all projectiles until updateSprite finds a real style.
	 */
	private final static Viewport DEFAULT_SPRITE = new Viewport(
			ImageRegion.PLACEHOLDER);
	/**
	 * Counts how often a fallback source had to be created.
	 */
	private static int instanceCount;
	private String assetKey;

	/**
	 * Stores the damage and builds the movement delay from scale; initialize must still be called
	 * before attaching.
	 */
	public Projectile(Game game, String assetKey, int damage, Duration scale) {
		super(COLLISION_SHAPE, true);
		this.sprite = DEFAULT_SPRITE;
		this.tint = RgbaColor.WHITE;
		this.assetKey = assetKey;
		this.game = game;
		this.world = game.getWorld();
		setDamage(damage);
		movement = new Delay(scale);
		active = true;
	}

	public void setEffects(String startEffect, String endEffect, String hitSound) {
		this.startEffectName = startEffect;
		this.endEffectName = endEffect;
		this.hitSoundPath = hitSound;
	}

	protected void updateSprite(Float scale) {
		setPoints(game.getResources().findClosestOfKind(scale, assetKey).toArray());
		TrackList shape = game.getResources().findClosestOfKind(scale,
				assetKey);
		// Sprite and tint change only when the found style has a level; otherwise the previous
		// sprite is kept.
		if (shape.getStyle().getLevel() != null) {
			sprite = shape.getStyle();
			tint = shape.getFirstKey();
		}
		// The draw layer follows the sprite's first layer, passing null when there is no sprite.
		renderLayer = LayerIds.getDefaultLayer(sprite == null ? null : sprite
				.getFirstLayer());
	}

	/**
	 * Initializes the projectile's state.
	 */
	public void initialize(Plane source, Vec2 pos, Vec2 posC,
			Vec2 vel, Vec2 velC, float f) {
		// A second call is logged but still goes ahead and overwrites the state.
		if (initialized)
			log4.error(this + " multiple initialization");
		updateSprite(source.getScale());
		initialized = true;
		setSource(source);
		getPosition().set(pos);
		this.position = posC;
		getVelocity().set(vel);
		this.velocity = velC;
		setOrientation(f);
		if (game.isWindowed() && posC != null) {
			log4.error("posC=" + NumberFormats.formatPoint(posC));
			log4.error("velC=" + NumberFormats.formatPoint(velC));
		}
		// The start, hit and end sounds play only in the windowed client.
		if (game.isWindowed() && startEffectName != null) {
			WaveSound sound = getGame().getResources().getShader(
					startEffectName);
			getGame().getRenderer().createSoundSourceMoving(sound, getPosition(), getVelocity())
					.play();
		}
	}

	public void setSource(TeamMember other) {
		this.source = other;
		// Reads the source through getSource, so a null argument is first replaced by a fallback
		// plane.
		if (game.isLocalPlayer(getSource().getIndex())) {
			collisionFlags = ShapeFlags.FLAG_C | ShapeFlags.FLAG_A;
		} else {
			collisionFlags = ShapeFlags.FLAG_C;
		}
	}

	public TeamMember getSource() {
		// A new team-0 plane is substituted so callers never get null.
		if (source == null) {
			instanceCount++;
			setSource((TeamMember) PlaneType.create(getGame(), Selection.EMPTY,
					-1, Team.getByIndex(0)));
		}
		return source;
	}

	public Game getGame() {
		return game;
	}

	public MapData getWorld() {
		return world;
	}

	public void onAttach(Game game) {
		if (!initialized) {
			/*
			 * If you are seeing this, then the projectile was attached to the
			 * world before initialize() was called.
			 */
			active = false;
		}
		// Added to the world either way; an uninitialized projectile never collides and stays
		// still.
		world.add(this);
	}

	@Override
	public int getType() {
		return ShapeFlags.FLAG_B;
	}

	@Override
	public int getCollisionFlags() {
		return collisionFlags;
	}

	public void setCollisionFlags(int flags) {
		this.collisionFlags = flags;
	}

	public void setTargetsAll(boolean targetsAll) {
		this.targetsAll = targetsAll;
	}

	public boolean isTargetsAll() {
		return targetsAll;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void attach(Renderable entity) {
		// Inactive projectiles skip all collision tests.
		if (!active) {
			return;
		}
		if (entity instanceof PositionHandler) {
			// Handler hits are detected only by the game instance whose local player fired the
			// shot.
			if (!getGame().isLocalPlayer(getSource().getIndex()))
				return;
			boolean okTarget;
			PositionHandler handler = (PositionHandler) entity;
			if (entity instanceof Plane) {
				okTarget = true;
				Plane plane = (Plane) entity;
				GameMode mode = getGame().getMode();
				// With targetsAll any targetable plane counts; otherwise the game mode decides
				// whether the source may hit this plane.
				okTarget = isTargetsAll() ? plane.isTargetable() : mode.canTargetEntity(
						getSource(), (LaserTarget) plane);
				// A visible projectile may also strike its own source while that plane is
				// targetable.
				if (isVisible() && plane == getSource() && plane.isTargetable()) {
					okTarget = true;
				}
			} else
				okTarget = true;
			if (okTarget) {
				Contact contact = Collision.collide(this, (Collision) handler);
				if (contact != null) {
					onHitResolved(contact);
					// The hit is handed on through dispatchHit rather than resolved here.
					dispatchHit(handler);
				}
			}
		} else {
			Collision body = (Collision) entity;
			Contact contact = Collision.collide(this, body);
			if (contact != null) {
				if (body instanceof ForceWall) {
					Plane owner = ((ForceWall) body).getOwner();
					GameMode mode = getGame().getMode();
					// A force wall stops the projectile when targetsAll is set, or when the mode
					// says the source can target the wall's owner. In every other case the
					// projectile passes through.
					boolean okTarget = isTargetsAll() ? true : mode.canTargetEntity(
							getSource(), (TeamMember) owner);
					// As with planes, a visible projectile always stops at its own source's wall.
					if (isVisible() && owner == getSource()) {
						okTarget = true;
					}
					if (!okTarget) {
						return;
					}
				}
				onHitResolved(contact);
				applyHitResult(body, contact);
			}
		}
	}

	protected void dispatchHit(PositionHandler handler) {
		try {
			// Any exception while queueing is logged with the player id, source, type and flags,
			// then swallowed, so the collision pass carries on.
			game.getServerState()
					.enqueue(new ActivateTask(game, this, handler));
		} catch (Exception err) {
			log4.error("gameMyPlayerId=" + getGame().getClientState()
					.getPlayerId());
			log4.error("source=" + source);
			log4.error("bullet_id=" + this.getType());
			log4.error("bullet_target=" + this.getCollisionFlags());
			log4.error(err, err);
		}
	}

	public void onHitResolved(Contact contact) {
	}

	public void read(BitInputStream context) {
	}

	public void write(BitOutputStream sink) {
	}

	private final static float SPARK_LIFETIME = TimeUnits.framesFromSeconds(0.7F).getValue();

	/**
	 * Applies damage, then sound and sparks, and finally deactivates through refresh whatever the
	 * target was.
	 */
	public void onHitTarget(NetworkObject target) {
		if (target instanceof PositionHandler) {
			((PositionHandler) target).takeDamage(getSource(),
					lifetime, MathUtils.angle(getVelocity()));
			if (getGame().isWindowed() && hitSoundPath != null) {
				WaveSound sound = getGame().getResources().getShader(
						hitSoundPath);
				getGame().getRenderer().createSoundSourceMoving(sound, getPosition(), getVelocity())
						.play();
			}
		}
		if (target instanceof Plane) {
			/* Spawn sparks at random */
			Plane plane = (Plane) target;
			// Sparks are spawned only when the camera is within 35 of the hit plane.
			if (getGame().isWindowed()
					&& getGame().isCameraInside(plane.getPosition().x,
							plane.getPosition().y, 35F)) {
				// Sparks fly back against the projectile's direction: its velocity angle plus 180
				// degrees.
				float f1 = MathUtils.angle(getVelocity()) + 180.0F;
				ImageRegion image = getGame()
						.getResources()
						.getTexture(
								"effects/spark_with_trail/spark_effect_blue.png");
				float f5 = 0.43200004F;
				float f6 = 0.1728F;
				// One spark per 20 damage, rounded up, at most 6: damage 50 gives 3, damage 200
				// gives 6.
				int i = Math.min(6, MathUtils.ceilInt(lifetime / 20F));
				for (int k = 0; k < i; k++) {
					AnimatedSprite spark = new AnimatedSprite(image, f5, f6, SPARK_LIFETIME);
					float f7 = f1;
					// Each spark's angle is jittered by 15 degrees times a Gaussian sample, and
					// its offset magnitude is 7 plus randomFloat(5).
					f7 += 15.0F * MathUtils.nextGaussian();
					float f8 = 7 + MathUtils.randomFloat(5.0F);
					spark.setPosition(plane.getVelocity().x + MathUtils.cosDegrees(f7)
							* f8, plane.getVelocity().y + MathUtils.sinDegrees(f7)
							* f8);
					spark.setOrientation(f7);
					// The spark is then placed at the plane's position advanced by one velocity
					// step.
					spark.getPosition().set(plane.getPosition());
					spark.getPosition().addInPlace(plane.getVelocity());
					getGame().getWorld().add(spark);
				}
			}
		}
		refresh();
	}

	/**
	 * Moves the projectile to the contact point and stops it.
	 */
	protected void applyHitResult(Collision body, Contact contact) {
		// Advances by velocity times contact depth, e.g. velocity (10, 0) and depth 0.5 move it 5
		// along x.
		getPosition().x = getPosition().x + getVelocity().x * contact.depth;
		getPosition().y = getPosition().y + getVelocity().y * contact.depth;
		getVelocity().setZero();
		// Expiring the delay makes the next checkBounds call refresh, which deactivates the
		// projectile.
		movement.expire();
		if (getGame().isWindowed() && endEffectName != null) {
			WaveSound sound = getGame().getResources().getShader(
					endEffectName);
			getGame().getRenderer().createSoundSourceMoving(sound, getPosition(), getVelocity())
					.play();
		}
	}

	public void markActive() {
		active = true;
	}

	public void refresh() {
		// Takes effect once; later calls find active false and do nothing.
		if (active) {
			active = false;
			computeBoundingRadius();
		}
	}

	public void computeBoundingRadius() {
	}

	@Override
	public int getLayer() {
		return renderLayer;
	}

	public int getRenderAngle(float f) {
		// The render methods extrapolate by f update steps and round, e.g. x 100, velocity 4 and f
		// 0.5 give 102.
		return Math.round(getOrientation() + getAngularVelocity() * f);
	}

	public int getRenderX(float f) {
		return Math.round(getPosition().x + f * getVelocity().x);
	}

	public int getRenderY(float f) {
		return Math.round(getPosition().y + f * getVelocity().y);
	}

	public void drawSprite(float f) {
		if (sprite != null) {
			sprite.draw();
		} else {
			LineDrawer.drawPolygon(getVertices());
		}
	}

	@Override
	public void onValue(float f) {
		// The transform is pushed and popped around the sprite so translation and rotation do not
		// leak into later draws.
		GlDraw.pushMatrix();
		GlDraw.translateBy(getRenderX(f), getRenderY(f));
		GlDraw.rotate((float) getRenderAngle(f));
		GlDraw.setColor(tint);
		drawSprite(f);
		GlDraw.popMatrix();
		if (Colors.debugMode) {
			super.onValue(f);
		}
	}

	@Override
	public void update() {
		// Zeroing velocity first keeps a spent projectile in place during the base update.
		if (!active) {
			getVelocity().setZero();
		}
		super.update();
		checkBounds();
	}

	/**
	 * Wraps around horizontally; leaving the level vertically counts as a hit.
	 */
	protected void checkBounds() {
		IntRect bounds = getWorld().getLevelData().getBounds();
		getPosition().x = MathUtils.wrapFloat(getPosition().x, bounds.left, bounds.right);
		// Leaving above or below counts as a hit only while FLAG_C is set; the contact normal
		// points back inside, (0, 1) above the top and (0, -1) below the bottom.
		if ((getPosition().y < bounds.top || getPosition().y > bounds.bottom)
				&& (getCollisionFlags() & ShapeFlags.FLAG_C) != 0) {
			boolean flag = getPosition().y < bounds.top;
			float f1 = flag ? 1.0F : -1F;
			Contact contact = new Contact(getVertices(), getVertices(), 1,
					new Vec2(0.0F, f1), 0F, this, this);
			onHitResolved(contact);
			applyHitResult(this, contact);
		}
		// Ticked on every update, so the flight ends when the delay runs out even without a hit.
		movement.tick();
		if (movement.isExpired()) {
			refresh();
		}
	}

	public int getDamage() {
		return lifetime;
	}

	public void setDamage(int damage) {
		this.lifetime = damage;
	}

	public Delay getMovement() {
		return movement;
	}

	public void setTint(RgbaColor tint) {
		this.tint = tint;
	}

	public Viewport getSprite() {
		return sprite;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void dispose() {
		// Removal is queued only on the server; elsewhere dispose does nothing.
		if (game.isServer()) {
			game
					.getServerState()
					.enqueue(
							new NuonRemovalAction(game, this));
		}
	}

	public ChainedHandler getModel() {
		return new BaseRule(this);
	}

	public void onDetach(Game game) {
		refresh();
	}

	public void readUnsupported(BitInputStream context) {
	}

	public void writeUnsupported(BitOutputStream sink) {
	}

	@Override
	public String toString() {
		// Class name plus identity hash in hex, as printed in the multiple-initialization log.
		return getClass().getName() + "@" + Integer.toHexString(hashCode());
	}
}
