package unnamed;

class HealingAura implements Effect {

	private Plane unit;

	final AuraConfig owner;

	public HealingAura(AuraConfig auraConfig, Plane target) {
		this.owner = auraConfig;
		unit = target;
	}

	@Override
	public void tick() {
		// Apply the healing
		float heal = unit.getAltitude() * owner.percent / 100.0f;
		unit.heal(heal, owner.interval);

		// Trigger an effect for nearby witnesses
		Vec2 p = unit.getPosition();
		// The effect and sound happen only while the game runs and the unit is within 40 of the
		// check point; the heal applies regardless.
		if (owner.getGame().isRunning()
				&& owner.getGame().isWithinRange(p.x, p.y, 40.0f)) {
			owner.getGame().getEffects().add(new HealEffect(owner, unit));

			// Play a sound as well, but only for the player
			if (unit.isPlayerControlled()) {
				WaveSound s = owner.getGame().getResources()
						.getShader("powerup/heal.wav");
				owner.getGame().getAudio().play(s, p).start();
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
