/*
 * Defines the bomber: the constructor sets its flight tuning, and setLoadout gives it a bomb as
 * primary weapon and one of three rear weapons, chosen by flag. On each update, unless
 * MANUAL_GUNNER is set, applyStep turns the rear gun's heading toward the nearest target inside
 * HULL_POLY. With the bomb tool, restorePosition keeps the tracked map of planes being locked
 * onto, counting hits and misses. Gun points are scaled and mirrored when flipped, and collect
 * hands the flash, the gun and the crosshair to the renderer.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Bomber extends Plane
{
	/**
	 * Offsets are in unscaled sprite units; updateGunPoints scales them and negates y when
	 * flipped. The left gun is used without BOMB_TOOL, the right one with it.
	 */
	public static final Vec2 GUN_LEFT_OFFSET = new Vec2( -16f, -7f );

	public static final Vec2 GUN_RIGHT_OFFSET = new Vec2( 9f, -17f );

	public static final Vec2 NOSE_OFFSET = new Vec2( 30f, 4f );

	/**
	 * These two go to setLeftOffset/setRightOffset in the constructor, not into the gun point
	 * math.
	 */
	private static final Vec2 BOMB_OFFSET = new Vec2( 6f, -19f );

	private static final Vec2 WING_OFFSET = new Vec2( -1f, 1f );

	/**
	 * Scaled gun point relative to the plane, given to the secondary weapon and used as the base
	 * of the muzzle position.
	 */
	private Vec2 gunPos = new Vec2();

	/**
	 * Scaled nose point given to the BombWeapon.
	 */
	private Vec2 sidePos = new Vec2();

	/**
	 * Set by updateMuzzle to gunPos plus 10 scaled units along the gun heading; the flash effect
	 * is built around it.
	 */
	private Vec2 muzzlePos = new Vec2();

	private SpriteEffect muzzleFlash = new SpriteEffect(
			getGame().getResources().getTexture( "effects/muzzle1.png" ),
			this,
			muzzlePos,
			180f );

	/**
	 * Looked up in loadAnimation; collect reads its first layer to place the gun renderer.
	 */
	Viewport gunPoly;
	
	public Bomber( final Game pGame )
	{
		super( pGame );
		setDisplayName( PlaneType.BOMBER.displayName );
		setCallsign( PlaneType.BOMBER.description );

		setBankLimit( 20f );
		setLeftOffset( BOMB_OFFSET );
		setRightOffset( WING_OFFSET );
		setTurnAccel( 0.7f );
		setMaxTurn( 7f );
		setBaseSpeed( 9f );
		setLiftRate( 0.85f );
		setMaxHealth( 275 );
		setPowerScale( 1.150f );
		setDamageCapacity( 15f );
		setTurnTuning( 80f, 0.30f );
	}

	@Override
	protected void loadAnimation( final String pAnimation )
	{
		super.loadAnimation( pAnimation );

		// gunPoly is only refreshed when a path is set, but the gun points are recomputed either
		// way because the scale may have changed.
		if ( getAnimationPath() != null )
		{
			gunPoly = getGame().getResources().findClosestOfKind( getScale(), "planes/bomber/gun.poly" ).getStyle();
		}

		updateGunPoints();
	}

	public static final Duration ROTATE_RATE = TimeUnits.framesFromSeconds( 0.21756f );

	public static final Duration GUN_RANGE = TimeUnits.framesFromSeconds( 0.1296f );

	public static final Duration AIM_RANGE = TimeUnits.framesFromSeconds( 0.45f );

	public static final VelocityInheritance FIRE_MODE = VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER;

	public static final Duration SHOT_RANGE = TimeUnits.framesFromSeconds( 0.29700002f );

	public static final Duration LOCK_RANGE = TimeUnits.framesFromSeconds( 0.136f );

	/**
	 * Rounded to whole frames; restorePosition plays the lock sound when a slot's index reaches
	 * exactly this value.
	 */
	public static final int LOCK_FRAMES = Math.round( TimeUnits.framesFromSeconds( 0.18f ).getValue() );

	/**
	 * The number of missed updates a tracked plane survives before it is dropped.
	 */
	public static final int LOSE_FRAMES = Math.round( TimeUnits.framesFromSeconds( 0.75f ).getValue() );

	protected static final Duration BASE_DELAY = TimeUnits.framesFromSeconds( 0.21f );

	protected static final Duration EXTENDED_DELAY = new Duration( BASE_DELAY.getValue() + TimeUnits.framesFromSeconds( 0.08f ).getValue() );

	@Override
	public void update()
	{
		// Auto-aim runs unless a player mans the gun; lock tracking runs only once setLoadout has
		// created targetSet.
		super.update();
		muzzleFlash.start();
		if ( !hasFlag( Catalog.MANUAL_GUNNER ) )
			applyStep();
		if ( targetSet != null )
			restorePosition();
	}

	@Override
	public void setLoadout( final Selection pLoadout )
	{
		super.setLoadout( pLoadout );
		setPrimaryWeapon( new BombWeapon( getGame(), this, sidePos, ROTATE_RATE ) );
		// MANUAL_GUNNER takes precedence over BOMB_TOOL. Only the bomb tool branch creates
		// targetSet and tracked, which update, collect and dispose test for null.
		if ( hasFlag( Catalog.MANUAL_GUNNER ) )
			setSecondaryWeapon( new TailGunnerWeapon( getGame(), this, gunPos ) );
		else if ( hasFlag( Catalog.BOMB_TOOL ) )
		{
			setSecondaryWeapon( new BombTool( getGame(), this, gunPos, LOCK_RANGE ) );
			// The bomb tool locks on: update tracks the planes in its sights, BombTool homes on them.
			targetSet = new TargetSet( this );
			tracked = new HashMap();
		}
		else
			setSecondaryWeapon(	new TailGunner( getGame(), this, gunPos, GUN_RANGE, 17f ) );
	}

	@Override
	protected void setFlipped( final boolean pCautionLights )
	{
		super.setFlipped( pCautionLights );
		// The gun points depend on isFlipped, so they must be rebuilt after every flip change.
		updateGunPoints();
	}

	/**
	 * Example: at scale 2, flipped, without BOMB_TOOL, sidePos = (60, -8) and gunPos = (-32, 14).
	 */
	private void updateGunPoints()
	{
		final boolean alert = isFlipped();
		final float s = getScale();
		final Vec2 nose = NOSE_OFFSET;
		final Vec2 gun = hasFlag( Catalog.BOMB_TOOL ) ? GUN_RIGHT_OFFSET : GUN_LEFT_OFFSET;
		this.sidePos.x = s * nose.x;
		this.sidePos.y = s * (alert ? -1f : 1f) * nose.y;
		this.gunPos.x = s * gun.x;
		this.gunPos.y = s * (alert ? -1f : 1f) * gun.y;
	}

	/**
	 * Example: heading 180 at scale 1 gives cos -1 and sin 0, so the muzzle sits 10 units behind
	 * gunPos along x.
	 */
	public void updateMuzzle()
	{
		this.muzzleFlash.stop();
		final float rot = syncPosition();
		final float ox = gunPos.x + MathUtils.cosDegrees( rot ) * 10f * getScale();
		final float oy = gunPos.y + MathUtils.sinDegrees( rot ) * 10f * getScale();
		this.muzzlePos.set( ox, oy );
		this.muzzleFlash.setScale( rot );
	}

	/**
	 * Created lazily the first time collect has tracked targets to show.
	 */
	private FloatCallback crosshair;

	private FloatCallback gunRenderer;

	{
		gunRenderer = new PlaneRenderer( this );
	}

	@Override
	public void collect( final IntRect pRectangle, final UpdateCallback pCallback )
	{
		super.collect(pRectangle, pCallback);

		// The flash and the gun are drawn only when on screen; the crosshair is drawn whenever
		// targets are tracked, whatever the rectangle.
		if ( getBounds().intersects( pRectangle ) )
		{
			if ( muzzleFlash.isRunning() )
				pCallback.onUpdate( muzzleFlash, LayerIds.getTertiaryLayer( null ) );
			if ( !hasFlag( Catalog.BOMB_TOOL ) )
				pCallback.onUpdate( gunRenderer, LayerIds.getSecondaryLayer( gunPoly.getFirstLayer() ) );
		}

		if ( targetSet != null && isAlive() && tracked.size() > 0 )
		{
			if ( crosshair == null )
				crosshair = new CrosshairRenderer( this );
			pCallback.onUpdate( crosshair, DRAW_FLAGS );
		}
	}

	/**
	 * Gun angle relative to the plane's orientation; 180 points straight back. Only applyStep
	 * changes it.
	 */
	float heading = 180f;

	private TargetSet targetSet;

	/**
	 * The rear firing area in the plane's own frame; every x is negative, so it lies behind the
	 * plane.
	 */
	private static final Vec2[] HULL_POLY = Vec2.fromFloats(
			-110f,	62f,
			-20f,	9f,
			-20f,	-9f,
			-110f, -62f,
			-448f, -1f );

	/**
	 * The largest vertex distance, about 448 from the last point. It bounds the search so that
	 * targets farther away skip the polygon test.
	 */
	private static final float hullRadius;
	static
	{
		float max = 0;
		for ( final Vec2 p : HULL_POLY )
			max = Math.max( max, p.length() );
		hullRadius = max;
	}

	/**
	 * Picks the nearest targetable plane that is inside HULL_POLY and has a non-NaN intercept, and
	 * turns heading toward it by at most 3 degrees per call. With no target, newAngle stays 0 and
	 * the gun drifts back to pointing backward. Example: no target and heading 170 gives diff 10,
	 * so heading becomes 173.
	 */
	private void applyStep()
	{
		final Vec2 pos = getPosition();
		final Matrix2 rot = getShape();
		final float rawGoal = getOrientation() + 180f;
		final Vec2 gunpos = AbstractMovement.rotated( getPosition(), getOrientation(), gunPos );
		// Starts at the radius squared; each accepted target lowers it, so later planes must be
		// closer.
		float bestDistanceSq = hullRadius * hullRadius;
		float newAngle = 0f;
		final List<Plane> bodies = getGame().getClientState().getUnits();
		for ( int i = 0; i < bodies.size(); ++i )
		{
			final Plane body = bodies.get( i );
			if ( !getGame().getMode().canTargetEntity( this, body ) )
				continue;

			final float distSq = getPosition().distanceSquared( body.getPosition() );
			if ( distSq >= bestDistanceSq )
				continue;

			final Vec2 planePos = body.getPosition();
			// transform target position to my reference frame
			final float dx = planePos.x - pos.x;
			final float dy = planePos.y - pos.y;
			// Multiplies by the transpose of the shape matrix.
			final float x = dx * rot.a + dy * rot.c;
			final float y = dx * rot.b + dy * rot.d;
			// check if the target is inside the rear firing area
			if ( !Polygons.containsPoint( HULL_POLY, x, y ) )
				continue;
			else
			{
				final float ixshy = Polygons.circleIntersectionDistance(
						body.getPosition(),
						body.getVelocity(),
						gunpos,
						17f );
				// A NaN intercept rejects the plane without lowering bestDistanceSq.
				if ( !Float.isNaN( ixshy ) )
				{
					newAngle = MathUtils.wrapFloat( ixshy - rawGoal, -180f, 180f );
					bestDistanceSq = distSq;
				}
			}
		}

		final float shyMod = 0f;
		final float myAngle = getOrientation();
		final float goal = rawGoal + newAngle + shyMod;
		final float diff = MathUtils.wrapFloat( goal - myAngle - heading, -180f, 180f );
		heading += MathUtils.clamp( diff, -3f, 3f );
	}

	public float syncPosition()
	{
		return heading;
	}

	private AudioSource	soundFx = OpenALSourceBinding.DEFAULT;

	@Override
	public void onValue( final float pNewValue )
	{
		super.onValue( pNewValue );
	}

	private static final int DRAW_FLAGS = LayerIds.getMinorLayer8( 0, null );
	Map tracked;

	public Map getTargets()
	{
		return tracked;
	}

	/**
	 * Runs only for a live, player-controlled bomber. An active powerup timer empties the
	 * candidates, so every tracked plane counts as missed and none are added.
	 */
	public void restorePosition()
	{
		if ( !isAlive() || !isPlayerControlled() )
			return;
		targetSet.update();
		final List<Plane> candidates = targetSet.getCandidates();
		if ( getPowerupTimer().isActive() )
			candidates.clear();
		if ( tracked.size() > 0 )
		{
			// An explicit iterator is needed so that i.remove() can drop entries while iterating.
			for ( final Iterator<Map.Entry<Plane,SlotState>> i = tracked.entrySet().iterator(); i.hasNext(); )
			{
				final Map.Entry<Plane,SlotState> entry = i.next();
				final Plane plane = entry.getKey();
				final SlotState slot = entry.getValue();
				boolean found = false;
				for ( int j = 0; j < candidates.size(); ++j )
				{
					if ( candidates.get( j ) == plane )
					{
						found = true;
						// Removing matched planes leaves only new ones for the final loop; the
						// break keeps the index valid.
						candidates.remove( j );
						break;
					}
				}
				if ( found )
				{
					// After a hit, count is -1, so a plane is dropped on the (LOSE_FRAMES+1)th
					// consecutive miss or as soon as it dies.
					slot.count = -1;
					++slot.index;
					if ( slot.index == LOCK_FRAMES )
					{
						soundFx.setPosition( plane.getPosition() );
						soundFx.setDirection( plane.getVelocity() );
						soundFx.play();
					}
				}
				else
				{
					++slot.count;
					if ( slot.count >= LOSE_FRAMES || !plane.isAlive() )
						i.remove();
				}
			}
		}
		for ( int i = 0; i < candidates.size(); ++i )
			tracked.put( candidates.get( i ), new SlotState( this ) );
	}

	/**
	 * Clearing both makes any later update or collect skip the lock code.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		if ( targetSet != null )
		{
			targetSet = null;
			tracked = null;
		}
	}
}
