/*
 * Configures a movement whose actions start behind the owning Scene, with offsets bounded to
 * -45..45 and a new SeekController made on each createAction call. getOwnerOffset adds to the
 * owner's position the vector built from its orientation plus 180 degrees, scaled by 16.
 */
package unnamed;

public class HoveringMine extends AbstractMovement
{
    final Scene owner;

    public HoveringMine(Scene plane, Game game)
    {
        super(game, plane, plane.leftOffset, Scene.MINE_RANGE, 550.00f, VelocityInheritance.RELATIVE, 0.0f);
        owner = plane;
        setLabel("Mine - hovers in place awaiting enemies to seek and destroy");
    }

    @Override
    protected Vec2 getOwnerOffset()
    {
        return (new Vec2(getOwner().getPosition()))
            .plus((new Vec2(getOwner().getOrientation() + 180.0f)).scaled(16.0f));
    }

    @Override
    public float getMinOffset()
    {
        return -45.0f;
    }

    @Override
    public float getMaxOffset()
    {
        return 45.0f;
    }

    @Override
    public Projectile createAction()
    {
        return new SeekController(getGame());
    }
}
