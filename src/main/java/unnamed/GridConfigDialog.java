/*
 * Non-modal frame for the grid size and grid color. Showing it loads both values from the map
 * context's settings, and the size keeps its current value when the key is absent. Hiding it saves
 * both values back, so edits persist across show and hide. Other code reads the live values
 * through the getters.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JFormattedTextField;

public class GridConfigDialog extends CheckableFrame {

	private JFormattedTextField sizeField;
	private ColorButton colorButton;

	private ErrorLog mapContext;

	public GridConfigDialog(Frame owner, int x, int y, ErrorLog mapContext) {
		super(owner, "Grid Config", false, mapContext.getGlCanvas(), x, y);

		this.mapContext = mapContext;

		setLayout(new BorderLayout());
		buildFields();

		pack();
	}

	private void buildFields() {
		sizeField = FieldFactory.createIntField(0);
		// The default color is dark gray at 30% opacity, and it is used until the settings supply
		// a color.
		colorButton = new ColorButton("Grid", new RgbaColor(0.2f, 0.2f, 0.2f,
				0.3f).toAwtColor());

		FormLayout layout = new FormLayout("right:pref:grow, 4dlu, 30dlu",
				"p, 4dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		builder.addLabel("Grid Size", cc.xy(1, 1));
		builder.add(sizeField, cc.xy(3, 1));
		builder.addLabel("Grid Color", cc.xy(1, 3));
		builder.add(colorButton, cc.xy(3, 3));

		add(builder.getPanel(), BorderLayout.CENTER);
	}

	public int getGridSize() {
		return ((Number) sizeField.getValue()).intValue();
	}

	public RgbaColor getGridColor() {
		return new RgbaColor(colorButton.getColor());
	}

	@Override
	public void setVisible(boolean visible) {
		// Any call with false saves the settings, even when the frame was already hidden.
		super.setVisible(visible);
		if (visible) {
			loadSettings();
		} else {
			saveSettings();
		}
	}

	public void loadSettings() {
		XmlAttributeReader attReader = mapContext.getSettings();

		sizeField.setValue(attReader.getInteger("grid-size", Integer
				.valueOf(getGridSize())));

		// Unlike the size, the color has no default here, so a missing key leaves the button's
		// color unchanged.
		Integer gridColorValue = attReader.getInteger("grid-color");
		if (gridColorValue != null) {
			colorButton.setColor(new RgbaColor(gridColorValue.intValue()).toAwtColor());
		}
	}

	public void saveSettings() {
		ElementWriter attr = mapContext.getSettingsWriter();
		attr.setInt("grid-size", getGridSize());
		// The color is stored as a packed ARGB int, the same form that loadSettings reads back
		// through the RgbaColor int constructor.
		attr.setInt("grid-color", new RgbaColor(colorButton.getColor())
				.toArgb());
	}

}
