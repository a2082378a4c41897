/*
 * A value named "Layer" that reads and writes a widget's z-order directly; setValue casts its
 * argument to Integer and changes the widget at once.
 */
package unnamed;

class LayerOption extends NamedValue {
	private final BaseWidget source;

	public LayerOption(BaseWidget source) {
		super("Layer");
		this.source = source;
	}

	public Integer getValue() {
		return source.getZOrder();
	}

	public void setLayer(Integer layer) {
		source.setZOrder(layer);
	}

	@Override
	public void setValue(Object obj) {
		setLayer((Integer) obj);
	}
}
