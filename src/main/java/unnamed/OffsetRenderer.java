/*
 * Component that is always active and does nothing on update. Whatever the view, collect reports
 * two FloatCallback listeners, passing x and y in the slot other components use for a layer.
 */
package unnamed;

public class OffsetRenderer extends EmptyBoundsComponent {
	private int x, y;
	RgbaColor color;

	public OffsetRenderer(int x, int y, RgbaColor color) {
		this.x = x;
		this.y = y;
		this.color = color;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void update() {
	}

	private FloatCallback xChanged = new ColorTickListener(this);
	private FloatCallback yChanged = new ClearTintListener(this);

	@Override
	public void collect(IntRect view, UpdateCallback callback) {
		callback.onUpdate(xChanged, this.x);
		callback.onUpdate(yChanged, this.y);
	}

}
