package unnamed;

public class GlRenderer
{
    /**
     * Only tags made here are valid for the methods below. Each one casts to CommandStateMachine,
     * and other tags throw ClassCastException.
     */
    public MarkerTag create() {
        return CommandStateMachine.create();
    }
    
    public void setCallback(final MarkerTag markerTag, final int index, final PrimitiveSink primitiveSink) {
        ((CommandStateMachine)markerTag).setCallback(index, primitiveSink);
    }
    
    public void enqueue(final MarkerTag markerTag, final float[] values, final Object data) {
        ((CommandStateMachine)markerTag).enqueue(values, data);
    }
    
    public void stop(final MarkerTag markerTag) {
        ((CommandStateMachine)markerTag).stop();
    }
    
    public void stopAndFinish(final MarkerTag markerTag) {
        ((CommandStateMachine)markerTag).stopAndFinish();
    }
}
