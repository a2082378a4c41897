/*
 * A LoopyPlane weapon that launches from the owner's trailOffset using LoopyPlane bullet settings;
 * createAction builds a new EmpGrenade on each call.
 */
package unnamed;

public class EmpWeapon extends AbstractMovement
{
	final LoopyPlane owner;
	public EmpWeapon( final LoopyPlane pOwner, final Game pGame )
	{
		super( pGame, pOwner, pOwner.trailOffset, LoopyPlane.BULLET_SCALE, 250f, LoopyPlane.BULLET_BLEND, 12f );
		this.owner = pOwner;
		setLabel( "EMP Capsule - reduces turning ability, drains energy, and disables afterburners" );
	}
	@Override
	public Projectile createAction()
	{
		return new EmpGrenade( getGame() );
	}
}
