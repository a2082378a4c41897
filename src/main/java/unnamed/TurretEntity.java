/*
 * Map editor widget for a turret. It holds the turret as child, mirrors its position and facing,
 * and adds editing children for position and for the left arc, right arc and range fields. copy
 * deep-copies the turret through its XML serializer into a new widget. onValue draws what the
 * layer panel's checkboxes select: the turret, a translucent green fan of its firing arc when the
 * widget is selected, and the collision polygon filled or outlined.
 */
package unnamed;

public class TurretEntity extends BaseWidget implements FloatCallback
{
	public TurretEntity( MapEditor client, Turret e )
	{
		super( client, e );
		setZOrder( e.getFacing() );
		setPosition( e.getPosition() );
		addChild( new DefaultPanel( this ) );
		addChild( new PositionEditor( this ) );
		addChild( new FieldBinding( this, new TurretLeftArcOption( this, "Turn Left", e ) ) );
		addChild( new FieldBinding( this, new TurretValue( this, "Turn Right", e ) ) );
		addChild( new FieldBinding( this, new TurretRangeOption( this, "Max Distance", e ) ) );
	}
	
	@Override
	public String getTitle()
	{
		return "Turret";
	}
	
	@Override
	public BaseWidget copy()
	{
		Turret newTurret = (Turret)XmlUtils.copyObject( (Turret)child, new TurretSerializer( screen.getOwner().getPendingResource(), screen.getResources() ) );
		return new TurretEntity( screen, newTurret );
	}
	
	@Override
	public void setPosition( Vec2 v )
	{
		// The turret's position is rounded to whole units and its bounds refreshed, so collect
		// tests the new area.
		super.setPosition( v );
		((Turret)child).setPosition( Math.round( v.x ), Math.round( v.y ) );
		((Turret)child).updateBounds();
	}
	
	@Override
	public void setZOrder( int facing )
	{
		super.setZOrder( facing );
		((Turret)child).getChild( facing );
	}
	
	@Override
	public void setTransform( Transform t )
	{
		// Only rotation and scale go into the turret: the copy's position is zeroed before concat,
		// and translation is applied separately by setPosition.
		Transform ct = new Transform( t );
		ct.position.setZero();
		((Turret)child).setPosition( ((Turret)child).getPosition2().concat( ct ) );
		setPosition( t.position );
	}
	
	@Override
	public void collect( IntRect area, UpdateCallback renderer )
	{
		if( ((Turret)child).getBounds().intersects( area ) )
		{
			renderer.onUpdate( this, ((Turret)child).getLayer() );
		}
	}
	
	@Override
	public void onValue( float frameFraction )
	{
		// A default turret draws nothing here.
		if( isDefault() ) return;
		FilterView tab = screen.getLayerPanel();
		boolean showRange = tab.specialBox.isSelected();
		if( showRange )
		{
			((Turret)child).onValue( frameFraction );
			if( screen.selected.contains( this ) )
			{
				GlDraw.setColorRgba( 0, 1, 0, 0.18f );
				float angle = ((Turret)child).getBaseAngle();
				// The fan spans from minus the left arc to the right arc around the base angle in
				// eight equal steps. For example, arcs of 45 and 45 give nine rim points from -45
				// to +45 degrees, 11.25 apart, after the origin vertex.
				float angleLeft = -((Turret)child).getLeftArc();
				float angleRight = ((Turret)child).getRightArc();
				float range = ((Turret)child).getRange();
				float originX = ((Turret)child).getPosition().x, originY = ((Turret)child).getPosition().y;
				GlDraw.begin( 9 );
					GlDraw.vertex( originX, originY );
					for( float a = angleLeft; a <= angleRight; a += ( angleRight - angleLeft ) / 8 )
					{
						GlDraw.vertex( originX + range * MathUtils.cosDegrees( angle + a ), originY + range * MathUtils.sinDegrees( angle + a ) );
						// An empty arc would never advance the loop
						if( angleRight <= angleLeft ) break;
					}
				GlDraw.end();
			}
		}
		boolean fillCol = tab.collisionFillBox.isSelected();
		boolean outlineCol = tab.collisionOutlineBox.isSelected();
		if( outlineCol || fillCol )
		{
			GlDraw.pushMatrix();
			// Vertices are drawn relative to the turret position, so the matrix is translated
			// there first.
			GlDraw.translate( ((Turret)child).getPosition() );
			Vec2[] points = ((Turret)child).getVertices();
		    if( fillCol )
	        {
	            GlDraw.setColorRgba( 1, 0, 0, 0.25f );
	            GlDraw.drawPolygon( points );
	        }
	        if( outlineCol ) 
	        {
	            GlDraw.setColor( RgbaColor.RED );
	            GlDraw.drawPolyline( points );
	        }
			GlDraw.popMatrix();
		}
	}
}
