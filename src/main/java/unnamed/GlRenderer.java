package unnamed;

public class GlRenderer
{
    /**
     * Only tags made here are valid for the methods below. Each one casts to ShapeWriter,
     * and other tags throw ClassCastException.
     */
    public MarkerTag createTessellator() {
        return ShapeWriter.create();
    }
    
    public void setCallback(final MarkerTag markerTag, final int index, final PrimitiveSink primitiveSink) {
        ((ShapeWriter)markerTag).setCallback(index, primitiveSink);
    }
    
    public void addVertex(final MarkerTag markerTag, final float[] values, final Object data) {
        ((ShapeWriter)markerTag).enqueue(values, data);
    }
    
    public void beginPolygon(final MarkerTag markerTag) {
        ((ShapeWriter)markerTag).stop();
    }
    
    public void endPolygon(final MarkerTag markerTag) {
        ((ShapeWriter)markerTag).stopAndFinish();
    }
}
