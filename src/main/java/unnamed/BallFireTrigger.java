/*
 * Fires a mine power-up once. tick plays the fire sound at the plane. Only for a player-controlled
 * plane, it also builds an armed mine at the plane's spawn position and velocity, with the owner's
 * level, and enqueues it on the server state as an attach command. No state is saved or loaded.
 */
package unnamed;

class BallFireTrigger implements Effect {
    /** Whether the effect is still pending. */
    private boolean pending;
    /** The plane, if known. */
    private Plane plane;

    /** The parent. */
    final MineEntity owner;

    public BallFireTrigger(final MineEntity minePowerUp, final Plane plane) {
        this.owner = minePowerUp;
        this.pending = true;
        this.plane = plane;
    }

    @Override
    public void tick() {
        this.pending = false;

        final WaveSound sound = owner.getGame().getResources().getShader("powerup/ball_fire.wav");
        owner.getGame().getRenderer().createSoundSourceAt(sound, plane.getPosition()).play();

        // Other planes get only the sound; no mine is spawned for them here.
        if (plane.isPlayerControlled()) {
            final MineEntity mine = new MineEntity(owner.getGame());
            mine.setOwner(plane);
            mine.getPosition().set(MineEntity.getSpawnPosition(plane));
            mine.getVelocity().set(MineEntity.getSpawnVelocity(plane));
            mine.setLevel(owner.getLevel());
            mine.setArmed(true);
            mine.getTimer().reset(PowerupContainer.PICKUP_RANGE);
            mine.setTimer(MineEntity.ONE_UNUSED);
            mine.setTeam(plane.getBody2(), MineEntity.TWO_UNUSED);
            owner.getGame().getServerState().enqueue(new AttachItemCommand(owner.getGame(), mine));
        }
    }

    @Override
    public void update() {}

    @Override
    public boolean isFinished() {
        // Reports the pending flag, which starts true and is cleared by the single tick.
        return this.pending;
    }

    @Override
    public void saveState(final BitOutputStream s) {}

    @Override
    public void loadState(final BitInputStream s) {}
}
