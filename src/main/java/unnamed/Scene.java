/*
 * A Plane subclass set up with PlaneType.EXPLODET's names: the constructor sets its handling and
 * health values, setLoadout fits rockets plus one of two mine weapons, and each update recomputes
 * two heading-dependent offsets. Rendering queues a rocket emitter step whose layer comes from
 * rocketSprite, so loadAnimation must have set that sprite before collect runs.
 */
package unnamed;

public class Scene extends Plane {
	private final static Vec2 LEFT_WING = new Vec2(4, -21);
	private final static Vec2 RIGHT_WING = new Vec2(-1, 11);

	private final static Vec2 TAIL_OFFSET = new Vec2(13, -12);
	private final static Vec2 GUN_OFFSET = new Vec2(-40, 4);

	/**
	 * Working copies recomputed by updateOffsets; they start as the unscaled tail and gun offsets.
	 */
	Vec2 leftOffset = new Vec2(TAIL_OFFSET);
	Vec2 rightOffset = new Vec2(GUN_OFFSET);

	Viewport rocketSprite;

    public Scene(Game game) {
		super(game);
		setDisplayName(PlaneType.EXPLODET.displayName);
		setCallsign(PlaneType.EXPLODET.description);
		setBankLimit(18.0F);
		setLeftOffset(LEFT_WING);
		setRightOffset(RIGHT_WING);
		setTurnAccel(0.56F);
		setMaxTurn(5.6F);
		setBaseSpeed(8.916F);
		setLiftRate(0.48F);
		setMaxHealth(295);
		setPowerScale(1.25F);
		setDamageCapacity(13.0F);
		setTurnTuning(76.0F, 0.26f);
	}

    @Override
    public void setLoadout(Selection selection) {
		super.setLoadout(selection);
		setPrimaryWeapon(new RocketWeapon(this, getGame()));
		// MINE_LAYER picks MineWeapon; without the flag the secondary weapon is a HoveringMine.
		if (hasFlag(Catalog.MINE_LAYER)) {
			setSecondaryWeapon(new MineWeapon(this, getGame()));
		} else {
			setSecondaryWeapon(new HoveringMine(this, getGame()));
		}
	}

	@Override
	public void update() {
		super.update();
		// Runs after the base update so the offsets use the heading and scale that update left.
		updateOffsets();
	}

	private void updateOffsets() {
		float scale = getScale();
		float cos = MathUtils.cosDegrees(getHeading());
		// Only y follows the heading, through its cosine, while x is just scaled: at scale 1,
		// heading 0 gives leftOffset (13, -12), heading 90 gives (13, 0) and heading 180 gives
		// (13, 12).
		leftOffset.y = cos * TAIL_OFFSET.y * scale;
		rightOffset.y = cos * GUN_OFFSET.y * scale;
		leftOffset.x = TAIL_OFFSET.x * scale;
		rightOffset.x = GUN_OFFSET.x * scale;
	}

	@Override
	protected void loadAnimation(String name) {
		super.loadAnimation(name);
		// rocketSprite stays unset when getAnimationPath returns null.
		if (getAnimationPath() != null) {
			String path = "render/planes/explodet/rocket_open/"
					+ getBody2().getDisplayName() + ".animatedpoly";
			rocketSprite = getGame().getResources().findAllClosestOfKind(getScale(), path)
					.first().getSettings().getStyle();
		}
	}

	@Override
	public void collect(IntRect bounds, UpdateCallback spatial) {
		super.collect(bounds, spatial);
		// The emitter is queued only while the body overlaps the given bounds and no active shield
		// exists.
		if (getBody().overlaps(bounds)
				&& (shield == null || !shield.isActive())) {
			spatial.onUpdate(emitter,
					LayerIds.getSecondaryLayer(rocketSprite.getFirstLayer()));
		}
	}

	private FloatCallback emitter = new RenderStep(
			this);
	static final Duration SMOKE_SCALE = TimeUnits.framesFromSeconds(0.33F);
	static final Duration FLAME_SCALE = TimeUnits.framesFromSeconds(0.25F);

	/**
	 * Half a second in frames, rounded to an int.
	 */
	public static final int SIZE = Math
			.round(TimeUnits.framesFromSeconds(0.50F).getValue());
	static final Duration BLAST_SCALE = TimeUnits.framesFromSeconds(0.46F);
	ExplodetRocket shield;

	SeekController mount;

    @Override
	public RgbaColor getNameColor() {
		return isExploding() ? RgbaColor.CYAN : super.getNameColor();
	}

	public ExplodetRocket getShield() {
		return shield;
	}

	/**
	 * The plane counts as exploding only while the shield exists and is active. getNameColor then
	 * returns cyan.
	 */
	public boolean isExploding() {
		if (shield != null && shield.isActive())
			return true;
		return false;
	}

	public SeekController getMount() {
		return mount;
	}

	static final Duration LAUNCH_DELAY = TimeUnits.framesFromSeconds(0.20F);
	static final Duration DETONATE_DELAY = TimeUnits.framesFromSeconds(0.18F);
	static final Duration MINE_RANGE = TimeUnits.framesFromSeconds(0.35F);

}
