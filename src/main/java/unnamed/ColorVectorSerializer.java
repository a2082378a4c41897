/*
 * Converts a ListItem to and from XML attributes: x and y are floats, and its kind is stored as
 * one packed integer under "argb". createBot builds an item from a reader, and configure writes
 * one through serialize.
 */
package unnamed;

class ColorVectorSerializer
    implements BotProvider
{
    public String getName()
    {
        return "ColorVector";
    }

    public ListItem createBot( XmlAttributeReader element )
    {
        ListItem vector = new ListItem();

        vector.x = element.getFloat( "x" );
        vector.y = element.getFloat( "y" );

        int rgba = element.getInteger( "argb" ).intValue();

        RgbaColor color = new RgbaColor( rgba );
        vector.kind = color;
        return vector;
    }

    public void serialize(ListItem vector, ElementWriter writer)
    {
        writer.setFloat( "x", vector.x );
        writer.setFloat( "y", vector.y );

        int colorValue = vector.kind.toArgb();

        writer.setInt( "argb", colorValue );
    }

    public void configure( Object object, ElementWriter attributes )
    {
        // Any object that is not a ListItem fails here with a ClassCastException before anything
        // is written.
        ListItem vector = ( ListItem ) object;
        serialize( vector, attributes );
    }
}
