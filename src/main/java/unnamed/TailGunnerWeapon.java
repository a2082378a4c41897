/*
 * Bomber weapon whose aim follows the bomber. The firing point is the muzzle offset rotated by the
 * bomber's orientation. The base angle is the orientation plus syncPosition(), wrapped to
 * -180..180. The angle from computeDistance is kept as aimAngle, and updateMotion uses it to push
 * the bomber back against the shot.
 */
package unnamed;

public class TailGunnerWeapon extends AbstractMovement {

	private final Bomber bomber;
	private Vec2 aimOffset;
	float aimAngle;

	public TailGunnerWeapon(Game game, Bomber context, Vec2 muzzle) {
		super(game, context, new Vec2(), Bomber.SHOT_RANGE, 445.0F, Bomber.FIRE_MODE, 20.0F);
		
		this.setLabel("Tail Gunner - automatically targets the nearest trailing enemy");
		
		this.bomber = context;
		this.aimOffset = muzzle;
	}
	
	@Override
	public Projectile createAction(){
		return new BomberPlane(this.getGame());
	}
	
	@Override
	protected float computeDistance(Vec2 requestorPos, Vec2 otherPos, float factor){
		// Stored so that updateMotion applies the recoil along the most recently computed aim.
		this.aimAngle = super.computeDistance(requestorPos, otherPos, factor);
		return this.aimAngle;
	}
	
	@Override
	protected Vec2 getOwnerPosition(){
		return rotated(this.bomber.getPosition(), this.bomber.getOrientation(), this.aimOffset);
	}
	
	@Override
	protected float getOwnerAngle(){
		return MathUtils.wrapFloat(this.bomber.getOrientation()+this.bomber.syncPosition(), -180f, 180f);
	}
	

	@Override
	public void updateMotion(){
		super.updateMotion();
		
		// The force points opposite the aim. Aim 0 degrees gives (-1.2, 0), or (-0.6, 0) with
		// RECOIL_CONTROL.
		float speedY = -1.2f;
		if (this.bomber.hasFlag(Catalog.RECOIL_CONTROL)){
			speedY *= 0.5f;
		}
		
		this.bomber.applyForce(MathUtils.cosDegrees(this.aimAngle)*speedY, MathUtils.sinDegrees(this.aimAngle)*speedY);
		this.bomber.updateMuzzle();
	}
}
