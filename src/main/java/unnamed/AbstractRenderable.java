package unnamed;

public abstract class AbstractRenderable extends Entity implements Renderable {

	public static final Rect EMPTY_BOUNDS = new Rect(0,0,0,0);
	
	@Override
	public void attach(Entity parent) {		
	}
	
	@Override
	public Rect getWorld() {
		return EMPTY_BOUNDS;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}
	
	public abstract int getRenderOrder();

	@Override
	public void accept(Rect space, Spatial eventBus){
		eventBus.onUpdate(this, this.getRenderOrder());
	}
}
