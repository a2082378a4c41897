package unnamed;

/**
 * Editor widget that shows another view of the map, in the current one, as the box of the map that
 * view shows. Moving the widget moves the box; opening its view switches the editor to it.
 */
public class ViewWidget extends BaseWidget implements FloatCallback {
	/** The layer the widget is drawn on, set by the view's place in the map's view list. */
	private final int drawLayer;

	public ViewWidget(MapEditor screen, TypeRegistry view, int layer, int drawLayer) {
		super(screen, view);
		this.drawLayer = drawLayer;
		setZOrder(layer);
		IntRect box = view.getBounds();
		// super is called directly, so the override does not rewrite the view's box while the
		// widget is being built.
		super.setPosition(new Vec2(box.left, box.top));
		putAttribute("View", view);
	}

	public String getTitle() {
		return "View";
	}

	/** A view of the same name, size and box; the copy shows where the view would go. */
	public BaseWidget copy() {
		TypeRegistry view = (TypeRegistry) child;
		// The copy is a new registry, so moving it leaves the original view's box unchanged.
		TypeRegistry copy = new TypeRegistry(screen.getOwner().getPendingResource(), screen.getResources());
		copy.setName(view.getName());
		copy.setSize(view.getSize());
		copy.setBounds(new IntRect(view.getBounds()));
		return new ViewWidget(screen, copy, getZOrder(), drawLayer);
	}

	/** The box keeps its size and whole-number corners. */
	public void setPosition(Vec2 p) {
		super.setPosition(p);
		IntRect box = ((TypeRegistry) child).getBounds();
		// Math.round gives 10.5 to 11 and -0.5 to 0, so the box snaps to whole pixels.
		int left = Math.round(p.x);
		int top = Math.round(p.y);
		((TypeRegistry) child).setBounds(new IntRect(left, top, left + box.getWidth(), top + box.getHeight()));
	}

	public void collect(IntRect bounds, UpdateCallback callback) {
		// The widget is reported on its own draw layer, not its z-order, and only when it overlaps
		// the given area.
		if (getRect().intersects(bounds))
			callback.onUpdate(this, drawLayer);
	}

	/** Outlines the box of the map the other view shows. */
	public void onValue(float frameFraction) {
		GlDraw.setColor(RgbaColor.CYAN);
		GlDraw.outlineRect(getRect());
	}
}
