/*
 * Single-shot effect that plays a fire sound at a plane. If the plane is player controlled, it
 * also launches a collectable demolition-charge item from the plane's position. The launched item
 * belongs to the owning drone's team and is queued to the server state through an
 * AttachItemCommand. The update, saveState and loadState methods do nothing.
 */
package unnamed;

class FireBallPowerup implements Effect {
    final ExplosionDrone world;

    public FireBallPowerup(ExplosionDrone planeControlSystem, Plane plane) {
        world = planeControlSystem;
        alive = true;
        source = plane;
    }


    public void tick() {
        // The flag is cleared on the first tick, so everything below runs once.
        alive = false;
        WaveSound waveSound = world.getGame().getResources().getShader("powerup/ball_fire.wav");
        world.getGame().getRenderer().createSoundSourceAt(waveSound, source.getPosition()).play();
        if (!source.isPlayerControlled()) 
            return;
        PowerupContainer ballEntity = PowerUpType.createItem(world.getGame(), PowerUpType.DEMOLITION_CHARGE);
        ballEntity.setPosition(source.getPosition());
        float f = 1.0f;
        // With f equal to 1, the item inherits the plane's velocity unchanged.
        float num2 = (source.getVelocity().x * f);
        float num3 = (source.getVelocity().y * f);
        // The launch angle is the orientation plus 45 times its cosine. For example, orientation 0
        // gives 45°, orientation 90 gives 90°, and orientation 180 gives 135°. Five units along
        // that angle are then added to the inherited velocity.
        float num4 = (source.getOrientation() + 45f * MathUtils.cosDegrees(source.getOrientation()));
        float num5 = 5.0f;
        float num8 = (num2 + (MathUtils.cosDegrees(num4) * num5));
        float num9 = (num3 + (MathUtils.sinDegrees(num4) * num5));
        ballEntity.getVelocity().set(num8, num9);
        ballEntity.setCollectable(true);
        ballEntity.getTimer().reset(PowerupContainer.MIN_SPEED);
        ballEntity.setTeam(world.getTeam());
        // The cooldown is half a second converted to frames and rounded to a whole count.
        ballEntity.setCooldown(Math.round(TimeUnits.framesFromSeconds(0.5F).getValue()));
        ballEntity.activate(source.getStats(), MineEntity.DEFAULT_INDEX);
        world.getGame().getServerState().enqueue(new AttachItemCommand(world.getGame(), ballEntity));
    }

    public void update() {

    }


    public boolean isFinished() {
        return alive;
    }


    public void saveState(BitOutputStream ap) {

    }


    public void loadState(BitInputStream cs) {

    }

    private boolean alive;
    private Plane source;
}
