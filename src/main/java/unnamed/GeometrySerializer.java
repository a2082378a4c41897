/*
 * Converts a MapView to and from the attributes of a "geometry" element. createBot and write use
 * the same attribute names, and configure is the generic entry point that delegates to write.
 */
package unnamed;

/**
 * Reads and writes a geometry object.
 */
public class GeometrySerializer extends  ResourceAwareSerializer{
	
	public GeometrySerializer( ProjectResources referenceHandler )
	{
		super( "geometry", referenceHandler );
	}
	
	
	public MapView createBot( XmlAttributeReader reader )
	{
		MapView result = new MapView();
		
		int layer = reader.getInteger( "layer", 0 );
		
		result.getChild( layer );
		
		result.setPosition(
			reader.getInteger( "x", 0 ),
			reader.getInteger( "y", 0 )
			);
		
		result.setOrientation( reader.getFloat( "orientation", 0.0f ) );
		
		// A missing boolean or float attribute keeps the new object's current value as its
		// default; the attribute names map onto differently named setters, such as "visible" to
		// autoScroll.
		result.setAutoScroll( reader.getBoolean( "visible",  result.isAutoScroll() ) );
		result.setSmoothing(  reader.getBoolean( "collidable", result.isSmoothing() ) );
		
		result.setZoomStep( reader.getFloat( "elasticity", result.getZoomStep() ) );
		result.setZoom( reader.getFloat( "damageModifier", result.getZoom() ) );
		
		result.loadLevel( (TrackList)reader.getObject( "texturedPoly", new TexturedPolyCodec( getValue() ), new TrackList() ) );
		
		// An empty polygon list is only logged; the object is still rebuilt and returned.
		if( result.getLevelData().size() == 0 )
		{
			MapView.log.error( "texturedPoly size is 0" );
		}
		
		result.rebuildChildren();

		return result;
	}
	
	
	public void write( MapView g, ElementWriter writer )
	{		
		writer.setInt( "layer", g.layerIndex );

		// Positions are cast to int, so fractional coordinates lose their fraction on a round
		// trip.
		writer.setInt( "x", (int)g.getPosition().x );
		writer.setInt( "y", (int)g.getPosition().y );
		writer.setFloat( "orientation", g.getOrientation() );
		
		writer.setBoolean( "visible", g.isAutoScroll() );
		writer.setBoolean( "collidable", g.isSmoothing() );
		
		writer.setFloat( "elasticity", g.getZoomStep() );
		writer.setFloat( "damageModifier", g.getZoom() );

		writer.setObject( "texturedPoly", g.levelData, new TexturedPolyCodec( getValue() ));
	}
	
	
	@Override
	public void configure( Object bodyGroup, ElementWriter writer )
	{
		write ((MapView)bodyGroup, writer); 
	}
}
