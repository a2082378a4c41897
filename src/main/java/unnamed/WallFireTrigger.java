package unnamed;

/**
 * Handles wall bullet effects.
 */
class WallFireTrigger implements Effect {
    /** Whether the effect is still pending. */
    private boolean pending;

    /** The plane, if known. */
    private Plane plane;

    /** The position, if known. */
    private Vec2 position;

    /** The angle, if known. */
    private float angle;
    
    final WallPowerUp owner;

    /**
     * Create a new wall bullet effect.
     * 
     * @param owner  The power-up.
     * @param plane  The plane.
     */
    public WallFireTrigger(final WallPowerUp owner, final Plane plane) {
        this.owner = owner;
        this.pending = true;
        this.position = new Vec2();
        this.plane = plane;
    }

    @Override
    public void tick() {
        // Only a player-controlled plane supplies position and angle; otherwise the values from
        // loadState are used.
        if (plane.isPlayerControlled()) {
            position.set(plane.getPosition());
            this.angle = plane.getOrientation();
        }
        
        this.pending = false;
        owner.getGame().getWorld().add(new ForceWall(owner.getGame(), plane, position, angle));

        final WaveSound sound = owner.getGame().getResources().getShader("powerup/wall_fire.wav");
        owner.getGame().getRenderer().createSoundSourceAt(sound, position).play();
    }

    @Override
    public void update() {}

    @Override
    public boolean isFinished() {
        // This returns true while the effect is pending and false once it has ticked.
        return this.pending;
    }

    @Override
    public void saveState(final BitOutputStream s) {
        // Position and angle are written so a plane not controlled here fires from the same place.
        WireCodecs.writeBoundedPoint(s, position, owner.getGame().getWorld(), 0);
        WireCodecs.writeAngle(s, angle);
    }

    @Override
    public void loadState(final BitInputStream s) {
        WireCodecs.readBoundedPoint(s, position, owner.getGame().getWorld(), 0);
        angle = WireCodecs.readAngle(s);
    }
}
