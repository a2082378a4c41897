/*
 * A map-editor widget wrapping a PowerupCrate. It builds the crate's property editors and mirrors
 * the widget's z-order into the crate's capacity. It also mirrors the widget's position into the
 * crate's rounded integer position and draws the crate outline. copy clones the crate through
 * XmlUtils with a PowerupSpawnerSerializer and wraps the clone in a new widget.
 */
package unnamed;

public class PowerupSpawner extends BaseWidget implements FloatCallback {

	public PowerupSpawner(MapEditor editor, PowerupCrate crate) {
		super(editor, crate);
		// These calls go through the overrides below, so the crate's own capacity and position are
		// written back to it, with the position rounded.
		setZOrder(crate.getCapacity());
		setPosition(crate.getPosition());
		addChild(new DefaultPanel(this));
		addChild(new PositionEditor(this));
		addChild(new FieldBinding(this, new BooleanOption(this, "Spawn at Round Start")));
		addChild(new FieldBinding(this, new BooleanSettingItem(this, "Never Fade")));
		addChild(new FieldBinding(this, new FloatProperty(this, "Spawn Time (sec)")));
		addChild(new FieldBinding(this, new ListProperty(this, "Types"), new MultiSelectListField(PowerUpType.allValues)));
	}

	@Override
	public String getTitle() {
		return "Powerup Spawner";
	}

	@Override
	public BaseWidget copy() {
		PowerupCrate crate = (PowerupCrate) XmlUtils.copyObject((PowerupCrate) child, new PowerupSpawnerSerializer(screen.getOwner().getPendingResource()));
		return new PowerupSpawner(screen, crate);
	}

	@Override
	public void setZOrder(int i) {
		((PowerupCrate) child).setCapacity(i);
		super.setZOrder(i);
	}

	@Override
	public void setPosition(Vec2 position) {
		super.setPosition(position);
		((PowerupCrate) child).setPosition(Math.round(position.x), Math.round(position.y));
		((PowerupCrate) child).updateBounds();
	}

	@Override
	public void collect(IntRect rect, UpdateCallback callback) {
		if (((PowerupCrate) child).getBounds().intersects(rect)) {
			// The layer is shifted by the z-order, so a higher capacity places the widget on a
			// different layer.
			callback.onUpdate(this, LayerIds.getShiftedLayer(getZOrder(), null));
		}
	}

	public void onValue(float f) {
		// The push/pop pair keeps the crate's translate and rotate from leaking into later
		// drawing.
		GlDraw.pushMatrix();
		GlDraw.translate(((PowerupCrate) child).getPosition());
		GlDraw.rotate(((PowerupCrate) child).getOrientation());
		// Fills the crate outline in its team colour, then strokes it in white.
		GlDraw.setColor(((PowerupCrate) child).getBody2().getColor());
		LineDrawer.drawPolygon(((PowerupCrate) child).getVertices());
		GlDraw.setColor(RgbaColor.WHITE);
		LineDrawer.drawLines(((PowerupCrate) child).getVertices());
		GlDraw.popMatrix();
	}
}
