/*
 * Draws a beam effect from a fixed origin point to a moving owner plane for the effect's duration.
 * The beam is a row of fading copies of the plane's current frame, brighter toward the plane, plus
 * three cyan lightning strokes. collect registers it only when the view touches a circle of radius
 * 25 around either end.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class ScanBeam extends AnimatedEffect
{
	public ScanBeam( Vec2 origin, Plane owner, Duration duration )
	{
		super( duration );
		// The origin vector is stored as given, not copied, so the edge jumps in renderFrame
		// change the caller's vector too.
		this.origin = origin;
		this.owner = owner;
		bodyGraphics = owner.getCurrentFrame();
	}
	
	@Override
	public void update()
	{
		super.update();
	}
	
	@Override
	public int getLayer()
	{
		return LayerIds.getMinorLayer8( 6, null );
	}
	
	@Override
	public void collect( IntRect rect, UpdateCallback spatial )
	{
		if( rect.intersectsCircle( origin.x, origin.y, 25 ) || rect.intersectsCircle( owner.getPosition().x, owner.getPosition().y, 25 ) ) 
		{
			super.collect( rect, spatial );
		}
	}

	private final Vec2 endPoint = new Vec2();
	@Override
	public void renderFrame( float stepFraction )
	{
		// The end point is the owner's position advanced by its velocity times stepFraction, so
		// the beam tracks the plane between updates.
		endPoint.x = owner.getPosition().x + owner.getVelocity().x * stepFraction;
		endPoint.y = owner.getPosition().y + owner.getVelocity().y * stepFraction;
		float length = origin.distance( endPoint );
		// Move the origin to the other edge of the level when the beam gets too long
		if( length > 700 )
		{
			// The origin jumps to the level's right bound when it is left of x 700 and to its left
			// bound otherwise; the length is then measured again.
			if( origin.x < 700 )
			{
				origin.x = owner.getGame().getWorld().getLevelData().getBounds().right;
			}
			else
				origin.x = owner.getGame().getWorld().getLevelData().getBounds().left;
			length = origin.distance( endPoint );
		}
		float angle = MathUtils.angleBetween( origin, endPoint );
		float spriteWidth = bodyGraphics.getCamera().scale * bodyGraphics.getLevel().getWidth();
		// Copies are spaced about 2.5 per sprite width, starting half a sprite from the origin.
		// For example, length 300 and sprite width 60 give ceil(12.5) = 13 copies, 22.5 apart.
		int numSteps = (int)Math.ceil( 2.5f * length / spriteWidth );
		GlDraw.pushMatrix();
			GlDraw.translate( origin );
			GlDraw.rotate( angle );
			GlDraw.translateBy( spriteWidth * 0.5f, 0 );
			float fade = getTimer().getElapsedFractionAfter( stepFraction );
			for( int i = 0; i < numSteps; i++ )
			{
				// Alpha climbs linearly from 0.3 at the origin to 1.0 at the last copy, minus the
				// elapsed fade. Copies whose alpha is zero or below are skipped but still advance
				// the position.
				float alpha = 0.3f + 0.7f * i / ( numSteps - 1 ) - fade;
				if( alpha > 0 )
				{
					float white = 1;
					GlDraw.setColorRgba( white, white, white, alpha );
	                if( highlighted )
	                {
	                    // When highlighted, each copy is turned to the plane's heading instead of
	                    // the beam direction.
	                    GlDraw.pushMatrix();
	                    GlDraw.rotate( owner.getHeading() - angle );
	                }
	                bodyGraphics.draw();
	                if( highlighted )
	                    GlDraw.popMatrix();
				}
				GlDraw.translateBy( ( length - 0.5f * spriteWidth ) / ( numSteps - 1 ), 0 );
			}
		GlDraw.popMatrix();
		float width = 6;
		
		GlDraw.pushMatrix();
		GlDraw.translateBy( origin.x, origin.y );
		GlDraw.rotate( MathUtils.angleBetween( origin, endPoint ) );
		
		float noseY = owner.getBoundingRadius();
		float b = 25;
		float c = 10;
		GlDraw.setColorRgba( 0, 1, 1, getTimer().getFractionAfter( stepFraction ) );
		GL11.glLineWidth( 1.5f );
		GL11.glEnable( GL11.GL_LINE_SMOOTH );
		GlDraw.begin( 1 );
			// One stroke runs past the plane by its bounding radius along the beam axis. The other
			// two reach only half that far past it and end a quarter radius to each side.
			MirandaPlane.drawLightning( 0, 0, length + noseY, 0, b, c );
			MirandaPlane.drawLightning( 0, 0, length + noseY / 2, noseY / 4, b, c );
			MirandaPlane.drawLightning( 0, 0, length + noseY / 2, -noseY / 4, b, c );
		GlDraw.end();
		// Line smoothing and line width are put back afterwards so later line drawing is
		// unaffected.
		GL11.glDisable( GL11.GL_LINE_SMOOTH );
		GL11.glLineWidth( 1f );
		GlDraw.popMatrix();
	}
    public boolean highlighted;
	
	private final Vec2 origin;
	private final Plane owner;
	private final Viewport bodyGraphics;
}
