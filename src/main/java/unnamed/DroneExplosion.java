/*
 * Models a timed charge set on the outside edge of a map base. init places it and registers it
 * with the base, and each update counts one frame down. When the count reaches zero on the server,
 * the base takes damage equal to its maximum health. The countdown starts at
 * BombingGameMode.largeMargin frames and is drawn above the charge in whole seconds. write sends
 * the remaining frames and then handles to the plane and the base; read takes them in the same
 * order and calls init to rebuild the placement.
 */
package unnamed;

public class DroneExplosion extends Polygon implements Refreshable, NetworkObject {
	private Game game;

	private Plane plane;
	private MapBase target;
	private int frames;
	private TrackList model;

	public DroneExplosion(Game game) {
		super(Projectile.COLLISION_SHAPE, true);

		this.frames = BombingGameMode.largeMargin;

		this.game = game;
	}

	public void init(Plane plane, MapBase mapBase) {
		this.plane = plane;
		this.target = mapBase;
		this.model = this.game.getResources().findByKey("render/planes/explodet/drone/"
				+ plane.getBody2().getDisplayName() + ".animatedpoly");

		setPoints(this.model.toArray());

		plane.releaseTarget();

		// The direction opposite the edge normal places the charge on the base's
		// outside edge.
		float angle = 180.0F + MathUtils.angle(mapBase.getEdgeNormal());

		setOrientation(angle - 90.0F);

		// The charge is pushed out from the midpoint of the base edge by 0.6 of its own bounding
		// radius; an edge normal at 90 degrees gives angle 270, orientation 180, and an offset of
		// one radius straight down (cos 270 = 0, sin 270 = -1).
		float radius = getBoundingRadius() * 0.6F;

		Vec2 position = getPosition();

		// The edge endpoints are added to the base position, so they are treated as offsets from
		// it.
		position.set(mapBase.getPosition());
		position.x += (mapBase.getEdgeStart().x + mapBase.getEdgeEnd().x) / 2.0F
				+ MathUtils.cosDegrees(angle) * radius;
		position.y += (mapBase.getEdgeStart().y + mapBase.getEdgeEnd().y) / 2.0F
				+ MathUtils.sinDegrees(angle) * radius;

		mapBase.addAttacker(this);

		if (this.game.getMode() instanceof BombingGameMode) {
			BombingGameMode gameMode = (BombingGameMode) this.game.getMode();
			gameMode.plantDemolitionCharge(plane, mapBase);
		}
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getCollisionFlags() {
		return 0;
	}

	public int getFrames() {
		return this.frames;
	}

	public void setFrames(int frames) {
		this.frames = frames;
	}

	@Override
	public void update() {
		super.update();

		// The decrement comes before the check, so a count already at zero, as refresh leaves it,
		// goes negative and never deals the damage.
		this.frames--;

		if (this.game.isServer() && this.frames == 0) {
			this.target.takeDamage(this.plane, this.target.getMaxHealth(), 90.0F);
		}
	}

	@Override
	public int getLayer() {
		// One layer above the base, so the charge draws over it.
		return this.target.getLayer() + 1;
	}

	@Override
	public void onValue(float alpha) {
		GlDraw.setColor(RgbaColor.RED);

		// Remaining frames become whole seconds rounded up, so any fraction still shows 1; the
		// number is drawn 100 units from the centre along orientation plus 90 degrees.
		int seconds = (int) Math.ceil(TimeUnits.framesToSeconds(this.frames));
		int xPos = Math.round(100.0F * MathUtils.cosDegrees(getOrientation() + 90.0F)
				+ getPosition().x);
		int yPos = Math.round(100.0F * MathUtils.sinDegrees(getOrientation() + 90.0F)
				+ getPosition().y);

		this.game.getResources().loadData(FontType.TIMER).draw(String.valueOf(seconds), xPos, yPos, 3);

		GlDraw.setColor(RgbaColor.WHITE);

		GlDraw.pushMatrix();

		GlDraw.translate(getPosition());
		GlDraw.rotate(getOrientation());

		this.model.getStyle().draw();

		GlDraw.popMatrix();

		if (Colors.debugMode) {
			super.onValue(alpha);
		}
	}

	@Override
	public boolean isActive() {
		if (this.frames > 0) {
			return true;
		}

		return false;
	}

	@Override
	public ChainedHandler getModel() {
		return new BaseRule(this, false);
	}

	@Override
	public void refresh() {
		// Zeroing the count makes isActive false without dealing any damage.
		this.frames = 0;
	}

	@Override
	public void onDetach(Game game) {
		refresh();
	}

	@Override
	public void onAttach(Game game) {
		game.getWorld().add(this);
	}

	@Override
	public void dispose() {
		super.dispose();

		if (this.game.isServer()) {
			this.game.getServer().getDataHandler().sendToAll(new NuonRemovalAction(this.game, this));
		}
	}

	@Override
	public void read(BitInputStream input) {
		// Frames are read before init, and init does not touch the count, so the value from the
		// stream survives.
		this.frames = input.readRange(0, BombingGameMode.largeMargin);

		init((Plane) this.game.getHandle(input, Plane.class).resolve(this.game),
				(MapBase) this.game.getHandle(input, MapBase.class).resolve(this.game));
	}

	@Override
	public void write(BitOutputStream output) {
		output.writeRangedInt(0, BombingGameMode.largeMargin, this.frames);

		this.game.writeHandle(output, this.game.getHandle(this.plane));
		this.game.writeHandle(output, this.game.getHandle(this.target));
	}
}
