package unnamed;

/** Private helper entity */
class MarkerEntity extends AbstractMovement
{
	final SpriteFactory factory;
	
    /**
     * @param factory the owning factory
     * @param context the runtime context instance
     * @param plane the entity's parent plane 
     */
    public MarkerEntity(SpriteFactory factory, Game context, Plane plane)
    {
        // Starts at the plane's position using the factory's marker type.
        super(context, plane, plane.getPosition(), SpriteFactory.MAX_DISTANCE, 0, VelocityInheritance.RELATIVE, 0);
        this.factory=factory;
    }

    @Override
    public Projectile createAction()
    {
        return new HomingMissilePowerup(getGame());
    }
}
