package unnamed;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * Property editor for the position of a map object: its x and y, each in a float field. Setting
 * it moves the object through the widget's setPosition, so the wrapped object follows.
 */
class PositionEditor extends FieldBinding {

	PositionEditor(BaseWidget owner) {
		// PositionValue and PointField both work in Vec2, and each one's setValue casts to it.
		super(owner, new PositionValue(owner), new PointField());
	}

	/**
	 * The widget's position; the value handed out is a copy, so editing it moves nothing.
	 */
	static class PositionValue extends NamedValue {
		private final BaseWidget owner;

		PositionValue(BaseWidget owner) {
			super("Position");
			this.owner = owner;
		}

		public Object getValue() {
			return new Vec2(owner.getPosition());
		}

		public void setValue(Object value) {
			// The value must be a Vec2, or the cast throws.
			owner.setPosition((Vec2) value);
		}
	}

	/**
	 * Two float fields side by side, x then y.
	 */
	static class PointField implements ValueComponent {
		/**
		 * The range spans every finite float in both directions, starting at 0.
		 */
		private final JFormattedTextField xField = FieldFactory.createFloatField(0.0F, -Float.MAX_VALUE, Float.MAX_VALUE);
		private final JFormattedTextField yField = FieldFactory.createFloatField(0.0F, -Float.MAX_VALUE, Float.MAX_VALUE);
		private final JPanel panel = new JPanel(new GridLayout(1, 2));

		PointField() {
			panel.add(xField);
			panel.add(yField);
		}

		public Object getValue() {
			// Each field's value is read as a Number and narrowed to float; a null field value
			// throws here.
			return new Vec2(((Number) xField.getValue()).floatValue(), ((Number) yField.getValue()).floatValue());
		}

		public void setValue(Object value) {
			// Throws ClassCastException unless given a Vec2.
			Vec2 point = (Vec2) value;
			xField.setValue(Float.valueOf(point.x));
			yField.setValue(Float.valueOf(point.y));
		}

		public JComponent getComponent() {
			return panel;
		}
	}
}
