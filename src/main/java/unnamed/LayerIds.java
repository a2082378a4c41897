/*
 * Converts a major and a minor layer index, plus an optional texture, into an int code through
 * KeyEncoder. Each public method fixes the major index at 5, 6, 7, 8, 9, 12 or 15. getBaseLayer
 * and getBaseShiftedLayer skip the range checks and call encodeKeyMasked with major 9.
 */
package unnamed;

public class LayerIds
{
    /**
     * Both indices must lie in 0..15, or an IllegalArgumentException names the bad one. A null
     * texture selects encodeKeyBase instead of encodeKey.
     */
    private static int computeLayer( int index0, int index1, Texture texture )
    {
        int id;
        if( index0 >= 0 && index0 <= 15 )
        {
            if( index1 >= 0 && index1 <= 15 )
            {
                if( texture != null )
                {
                    int index2 = KeyEncoder.encodeKey( index0, index1, texture );
                    id = index2;
                }
                else
                {
                    int index2 = KeyEncoder.encodeKeyBase( index0, index1 );
                    id = index2;
                }
                return id;
            }
            else
            {
                throw new IllegalArgumentException( "Invalid minor layer: " + index1 );
            }
        }
        else
        {
            throw new IllegalArgumentException( "Invalid major layer: " + index0 );
        }
    }
    
    public static int getMinorLayer( int index1, Texture texture )
    {
        int layerCode = computeLayer( 7, index1, texture );
        return layerCode;
    }
    
    public static int getDefaultLayer( Texture texture )
    {
        int layerCode = computeLayer( 7, 8, texture );
        return layerCode;
    }
    
    public static int getFlaggedLayer( boolean condition, Texture material )
    {
        int defaultSubIndex = condition ? 1 : 0;
        // true selects minor 9 and false selects minor 8.
        int layerCode = computeLayer( 6, 8 + defaultSubIndex, material );
        return layerCode;
    }
    
    public static int getSecondaryLayer( Texture material )
    {
        int layerCode = computeLayer( 6, 7, material );
        return layerCode;
    }
    
    public static int getTertiaryLayer( Texture material )
    {
        int layerCode = computeLayer( 6, 10, material );
        return layerCode;
    }
    
    public static int getBaseShiftedLayer( int offset )
    {
        // offset + 1 is not range-checked here, e.g. offset 2 encodes minor 3.
        int layerCode = KeyEncoder.encodeKeyMasked( 9, offset + 1 );
        return layerCode;
    }
    
    public static int getMinorLayer5( int index1, Texture texture )
    {
        int layerCode = computeLayer( 5, index1, texture );
        return layerCode;
    }
    
    public static int getMinorLayer8( int index1, Texture texture )
    {
        int layerCode = computeLayer( 8, index1, texture );
        return layerCode;
    }
    
    public static int getLayer15Default( Texture texture )
    {
        int layerCode = computeLayer( 15, 8, texture );
        return layerCode;
    }
    
    public static int getMinorLayer12( int index1, Texture texture )
    {
        int layerCode = computeLayer( 12, index1, texture );
        return layerCode;
    }
    
    public static int getBaseLayer( int index0 )
    {
        int layerCode = KeyEncoder.encodeKeyMasked( 9, index0 );
        return layerCode;
    }
    
    public static int getShiftedLayer( int index0, Texture material )
    {
    	// Accepts 0..10, which becomes minor 1..11 and so always passes computeLayer's 0..15
    	// check.
    	if( index0 < 0 || index0 > 10 )
    		throw new IllegalArgumentException( "Invalid layer: " + index0 );
    		
        int shiftedLayer = computeLayer( 9, index0 + 1, material );
        return shiftedLayer;
    }
}
