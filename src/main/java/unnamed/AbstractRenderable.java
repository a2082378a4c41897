/*
 * Base renderable with empty bounds, type 0 and no collision flags. collect ignores the space
 * rectangle, so an instance is never culled. It always hands itself to the callback at the order
 * returned by the subclass's getRenderOrder.
 */
package unnamed;

public abstract class AbstractRenderable extends Renderable implements FloatCallback {

	public static final IntRect EMPTY_BOUNDS = new IntRect(0,0,0,0);
	
	@Override
	public void attach(Renderable parent) {		
	}
	
	@Override
	public IntRect getBounds() {
		return EMPTY_BOUNDS;
	}
	
	@Override
	public void updateBounds() {
	}
	
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getCollisionFlags() {
		return 0;
	}
	
	public abstract int getRenderOrder();

	@Override
	public void collect(IntRect space, UpdateCallback eventBus){
		eventBus.onUpdate(this, this.getRenderOrder());
	}
}
