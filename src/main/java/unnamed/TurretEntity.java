package unnamed;

/**
 * Editor wrapper around a turret entity; every edit is mirrored onto the wrapped child.
 */
public class TurretEntity extends EditableItem implements Renderable
{
	public TurretEntity( ClientSettings client, Entity2 e )
	{
		super( client, e );
		setFacing( e.getFacing() );
		setPosition( e.getPosition() );
		addEditor( new DefaultPanel( this ) );
		addEditor( new TransformPanel( this ) );
		addEditor( new FieldBinding( this, new TurnLeftOption( this, "Turn Left", e ) ) );
		addEditor( new FieldBinding( this, new FloatOption2( this, "Turn Right", e ) ) );
		addEditor( new FieldBinding( this, new FloatOption( this, "Max Distance", e ) ) );
	}
	
	@Override
	public String getTypeName()
	{
		return "Turret";
	}
	
	@Override
	public EditableItem duplicate()
	{
		// Copies by serializing and reading back with the turret serializer, giving an independent
		// entity.
		Entity2 newTurret = (Entity2)XmlUtils.copyObject( (Entity2)child, new TurretSerializer( screen.getEditor().getLookup(), screen.getGame() ) );
		return new TurretEntity( screen, newTurret );
	}
	
	@Override
	public void setPosition( Vector2 v )
	{
		super.setPosition( v );
		((Entity2)child).setPosition( Math.round( v.x ), Math.round( v.y ) );
		((Entity2)child).updateBounds();
	}
	
	@Override
	public void setFacing( int facing )
	{
		super.setFacing( facing );
		((Entity2)child).setFacing( facing );
	}
	
	@Override
	public void setTransform( Checkpoint t )
	{
		Checkpoint ct = new Checkpoint( t );
		// Only the rotation and scale are applied to the shape; the translation goes through
		// setPosition.
		ct.position.setZero();
		((Entity2)child).applyShape( ((Entity2)child).getPosition2().transform( ct ) );
		setPosition( t.position );
	}
	
	@Override
	public void collect( Rect area, Spatial renderer )
	{
		if( ((Entity2)child).getBounds().intersects( area ) )
		{
			renderer.add( this, ((Entity2)child).getLayer() );
		}
	}
	
	@Override
	public void onValue( float frameFraction )
	{
		if( isHidden() ) return;
		FilterView tab = screen.getFilterView();
		boolean showRange = tab.specialBox.isSelected();
		if( showRange )
		{
			((Entity2)child).interpolate( frameFraction );
			if( getSelection().contains( this ) )
			{
				GL.setColorRgba( 0, 1, 0, 0.18f );
				float angle = ((Entity2)child).getAngle();
				// The left turn is negated so the arc runs from -left to +right around the facing
				// angle.
				float angleLeft = -((Entity2)child).getTurnLeft();
				float angleRight = ((Entity2)child).getTurnRight();
				float range = ((Entity2)child).getMaxDistance();
				float originX = ((Entity2)child).getPosition().x, originY = ((Entity2)child).getPosition().y;
				// Fan from the turret origin through nine arc points covering the turn range.
				GL.begin( 9 );
					GL.vertex( originX, originY );
					// Step is an eighth of the arc; for a 90-degree arc it is 11.25 degrees.
					for( float a = angleLeft; a <= angleRight; a += ( angleRight - angleLeft ) / 8 )
					{
						GL.vertex( originX + range * MathUtil.cosDegrees( angle + a ), originY + range * MathUtil.sinDegrees( angle + a ) );
						// An empty arc would never advance the loop
						if( angleRight <= angleLeft ) break;
					}
				GL.end();
			}
		}
		boolean fillCol = tab.collisionFillBox.isSelected();
		boolean outlineCol = tab.collisionOutlineBox.isSelected();
		if( outlineCol || fillCol )
		{
			GL.pushMatrix();
			GL.translate( ((Entity2)child).getPosition() );
			Vector2[] points = ((Entity2)child).getCollisionPoints();
		    if( fillCol )
	        {
	            GL.setColorRgba( 1, 0, 0, 0.25f );
	            GL.drawPolygon( points );
	        }
	        if( outlineCol ) 
	        {
	            GL.setColor( Color2.RED );
	            GL.drawPolyline( points );
	        }
			GL.popMatrix();
		}
	}
}
