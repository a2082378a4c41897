package unnamed;

/**
 * A turret's gun: when reloaded it fires a TurretBullet from its muzzle, 30 units from the
 * turret along the aim, at 17 units a tick (the speed Turret leads its targets with). The aim is
 * sent with the shot so every side fires along the same line.
 */
class MainGun implements Effect {
	private static final float MUZZLE_OFFSET = 30.0f;
	private static final float BULLET_SPEED = 17.0f;

	final Turret turret;
	private float angle;

	MainGun(Turret turret) {
		this.turret = turret;
	}

	public boolean isFinished() {
		return turret.reloader.isExpired();
	}

	/**
	 * Takes the turret's current aim for the next shot; the turret runs the reload itself.
	 */
	public void update() {
		angle = turret.aimAngle;
	}

	/**
	 * The reload is reset first, so isFinished turns false until it expires again. For example an
	 * angle of 90 puts the bullet 30 units along +y with velocity (0, 17).
	 */
	public void tick() {
		turret.reloader.reset();
		Game game = turret.world;
		Vec2 p = turret.getPosition();
		float cos = MathUtils.cosDegrees(angle);
		float sin = MathUtils.sinDegrees(angle);
		TurretBullet bullet = new TurretBullet(game);
		bullet.updateSprite(game.getClientState().getStatsTable().getScale());
		TurretBullet.access$000(bullet, turret);
		bullet.getPosition().set(p.x + cos * MUZZLE_OFFSET, p.y + sin * MUZZLE_OFFSET);
		bullet.getVelocity().set(cos * BULLET_SPEED, sin * BULLET_SPEED);
		bullet.setOrientation(angle);
		game.getWorld().add(bullet);
	}

	public void saveState(BitOutputStream out) {
		// Bounds and the 2.8 argument must match loadState, or the read value drifts.
		out.writeRangedFloat(-180.0f, 180.0f, 2.8f, MathUtils.wrapFloat(turret.aimAngle, -180.0f, 180.0f));
	}

	public void loadState(BitInputStream in) {
		// The next tick fires along this angle unless update overwrites it first.
		angle = in.readScaled(-180.0f, 180.0f, 2.8f);
	}
}
