/*
 * A projectile that takes the firing plane's scale on initialize and picks the sprite matching
 * that scale. When the game is windowed and filtering is not LOW, it also launches a separate
 * spinning icon entity that drifts off sideways. drawSprite draws the icon texture faint and
 * stretched behind the projectile's own sprite.
 */
package unnamed;

public class TargetIndicator extends Projectile
{

    public TargetIndicator( Game game, String name, String animName, String iconName, String iconPath, int drawOrder, Duration duration )
    {
        super( game, animName, drawOrder, duration );
        setEffects( name, null, null );
        textureName = animName;
        this.iconName = iconName;
        icon = game.getResources().getTexture( iconPath );
    }
    
	@Override
	public void initialize( Plane state, Vec2 p, Vec2 v, Vec2 a, Vec2 m, float rotationSpeed )
	{
		super.initialize( state, p, v, a, m, rotationSpeed );
		scale = state.getScale();
		sprite = getGame().getResources().findClosestOfKind( state.getScale(), textureName ).getStyle();
		if( getGame().isWindowed() && getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW ) spawnIcon( state );
	}
	private static final Duration ICON_DURATION = TimeUnits.framesFromSeconds( 1.9f );
	private String textureName, iconName;
	private void spawnIcon( Plane state )
	{
		SpriteEntity icon = new SpriteEntity( getGame().getResources().findClosestOfKind( state.getScale(), iconName ), ICON_DURATION );
		icon.getPosition().set( getPosition() );
		// The icon leaves on the plane's upper side unless the plane is flipped, moving 90 or 270
		// degrees off the orientation. For example, orientation 0 on the upper side adds a
		// velocity of (0, 3.5) on top of 85% of the plane's velocity.
		boolean notAttacker = !state.isFlipped();
		boolean areNativesSmall = getClass() == TailgunWeapon.class || getClass() == BomberPlane.class;
		// These weapon types show the icon on the opposite side
		boolean upperSide = notAttacker;
		if( areNativesSmall ) upperSide = !upperSide;
		float angle = getOrientation() + ( upperSide ? 90 : 270 );
		float normOffset = 3.5f;
		icon.getVelocity().set( state.getVelocity().x * 0.85f + MathUtils.cosDegrees( angle ) * normOffset, state.getVelocity().y * 0.85f + MathUtils.sinDegrees( angle ) * normOffset );
		icon.setOrientation( getOrientation() );
		if( !areNativesSmall )
		{
			// Other types start the icon 15 units back along the orientation.
			icon.getPosition().x -= 15 * MathUtils.cosDegrees( getOrientation() );
			icon.getPosition().y -= 15 * MathUtils.sinDegrees( getOrientation() );
		}
		// Spin direction also follows flipped: +15 when not flipped, -15 when flipped.
		icon.setAngularVelocity( notAttacker ? 15 : -15 );
		getGame().getWorld().add( icon );
	}
	
	private float scale;
	private ImageRegion icon;
	@Override
	public void drawSprite( float stepFraction )
	{
		GlDraw.pushMatrix();
		GlDraw.scale( 2 * scale, 1 * scale );
		// The icon is stretched to twice its width at 30% alpha and shifted so it sits centred
		// vertically, just left of the origin. The color goes back to white afterwards so the
		// projectile sprite is not tinted.
		GlDraw.translateBy( -icon.getWidth() + 4, -icon.getHeight() / 2 );
		GlDraw.setColorRgba( 1, 1, 1, 0.3f );
		icon.drawAll();
		GlDraw.popMatrix();
		GlDraw.setColor( RgbaColor.WHITE );
		super.drawSprite( stepFraction );
	}
}
