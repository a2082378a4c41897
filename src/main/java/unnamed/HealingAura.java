package unnamed;

class HealingAura implements Effect {

	private Plane unit;

	final HealthPackPowerup owner;

	public HealingAura(HealthPackPowerup auraConfig, Plane target) {
		this.owner = auraConfig;
		unit = target;
	}

	@Override
	public void tick() {
		// Apply the healing
		float heal = unit.getMaxHealth() * owner.healAmount / 100.0f;
		unit.adjustHealth(heal, owner.respawnable);

		// Trigger an effect for nearby witnesses
		Vec2 p = unit.getPosition();
		// The effect and sound happen only in the windowed client while the camera sees the unit, 40
		// around it; the heal applies regardless.
		if (owner.getGame().isWindowed()
				&& owner.getGame().isCameraInside(p.x, p.y, 40.0f)) {
			owner.getGame().getWorld().add(new PlaneSprite(owner, unit));

			// Play a sound as well, but only for the player
			if (unit.isPlayerControlled()) {
				WaveSound s = owner.getGame().getResources()
						.getShader("powerup/heal.wav");
				owner.getGame().getRenderer().createSoundSourceAt(s, p).play();
			}
		}
	}

	@Override
	public boolean isFinished() {
		// Always reporting finished means the aura is treated as a one-shot.
		return true;
	}

	@Override
	public void update() {
	}

	@Override
	public void saveState(BitOutputStream ap) {
	}

	@Override
	public void loadState(BitInputStream cs) {
	}
}
