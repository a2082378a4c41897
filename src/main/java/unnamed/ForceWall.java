package unnamed;

/**
 * A temporary wall created from a plane's power-up. It stays active until its
 * lifetime delay expires.
 */
public class ForceWall extends MapView implements Refreshable {

	/**
	 * The time the wall exists before expiring, five seconds.
	 */
	public static final Duration LIFETIME = TimeUnits.framesFromSeconds(5.0f);

	/**
	 * A duration of 0.25 seconds.
	 */
	public static final Duration QUARTER_SECOND = TimeUnits.framesFromSeconds(0.25f);

	/**
	 * A delay object that tracks the time remaining before the wall expires.
	 */
	private Delay lifetimeDelay = new Delay(LIFETIME);

	/**
	 * Indicates whether the wall is still active.
	 */
	private boolean alive = true;

	/**
	 * The plane that owns this wall.
	 */
	private Plane owner;

	/**
	 * A duration of 1.5 seconds, rounded to a whole number.
	 */
	public static final int ONE_AND_HALF_SECONDS = Math.round(TimeUnits.framesFromSeconds(1.5f).getValue());

	/**
	 * Constructs a new wall for the given plane.
	 *
	 * @param game     The game context.
	 * @param plane    The plane that owns this wall.
	 * @param position The position of the wall.
	 * @param heading  The heading of the wall.
	 */
	public ForceWall(Game game, Plane plane, Vec2 position, float heading) {
		// Level data, position, heading and model are all set before initBounds and activate run.
		owner = plane;
		loadLevel(game.getUiManager().getPlayState().getLevel().getData());
		setPosition(position.x, position.y);
		setOrientation(heading);
		setAutoScroll(true);
		setSmoothing(true);
		setZoomStep(0.285f);
		setZoom(0.4f);
		loadLevel(game.getResources().findByKey("planes/powerup/wall.poly"));
		rebuildChildren();

		// Activate the wall
		activate(game);
		// The companion ElectricWall is only added while a game is in progress.
		if (game.hasRoundState())
			game.getWorld().add(new ElectricWall(game, this));
	}

	/**
	 * Determines if the wall should automatically scroll.
	 * In this case, automatic scrolling is disabled.
	 */
	@Override
	protected boolean isAutoScrollAllowed() {
		return false;
	}

	/**
	 * Returns the delay that tracks the wall's remaining lifetime.
	 *
	 * @return The lifetime delay.
	 */
	public Delay updateFrame() {
		// Returns the lifetime delay without ticking it; the delay only advances in update.
		return lifetimeDelay;
	}

	/**
	 * Gets the layer the wall is rendered on.
	 *
	 * @return The layer index.
	 */
	@Override
	public int getLayer() {
		return ShapeFlags.DEFAULT_FLAGS;
	}

	/**
	 * Returns the plane that owns this wall.
	 *
	 * @return The plane that owns this wall.
	 */
	public Plane getOwner() {
		return owner;
	}

	/**
	 * Updates the wall's state and checks if it is still active.
	 * If the wall duration has expired, it is marked for refresh.
	 */
	@Override
	public void update() {
		// The delay ticks once per update, so LIFETIME is counted in updates. Expiry only clears
		// the alive flag; the wall is not removed here.
		super.update();
		lifetimeDelay.tick();
		if (lifetimeDelay.isExpired())
			refresh();
	}

	/**
	 * Marks the wall as no longer active, according to {@link Refreshable}.
	 */
	public void refresh() {
		// Can be called repeatedly. Nothing in this class sets alive back to true.
		alive = false;
	}

	/**
	 * Collects the rendering representation if debug mode is enabled.
	 *
	 * @param bounds  The bounding rectangle used for culling.
	 * @param orderer The renderer responsible for drawing objects.
	 */
	@Override
	public void collect(IntRect bounds, UpdateCallback orderer) {
		// The wall is only collected when debug mode is on.
		if (Colors.debugMode)
			super.collect(bounds, orderer);
	}

	/**
	 * Renders the wall at a specific interpolation point. The wall is rendered as a series of lines connecting
	 * the vertices of its body, colored green.
	 *
	 * @param f The interpolation value used to smooth out rendering between game frames
	 */
	@Override
	public void onValue(float f) {
		GlDraw.setColor(RgbaColor.GREEN);
		GlDraw.pushMatrix();
		GlDraw.translate(getPosition());
		GlDraw.rotate(getOrientation());
		LineDrawer.drawLoopLines(getBody().getVertices());
		GlDraw.popMatrix();
	}


	/**
	 * Checks if the wall is still active.
	 *
	 * @return {@code true} if the wall is active, {@code false} otherwise.
	 */
	@Override
	public boolean isActive() {
		return alive;
	}
}
