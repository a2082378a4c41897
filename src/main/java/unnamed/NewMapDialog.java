/*
 * A modal dialog that collects a name, width, height and background color for a new map in the
 * fixed maps directory. The size and color fields start from the given settings object.
 * validateInput rejects an empty name or an existing directory, and otherwise creates the
 * directory on disk. applyChanges copies width, height and color back into the settings and sets
 * the flag that isConfirmed reports. The two buttons run helper tasks that receive this dialog.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NewMapDialog extends BaseDialog {

	private QueryResult mapSettings;
	private JPanel panel;
	private JTextField directoryField, nameField;
	private JFormattedTextField widthField, heightField;
	private ColorButton colorChooser;
	private boolean confirmed;


	public NewMapDialog(QueryResult mapSettings) {
		super(JOptionPane.getRootFrame(), "New Altitude Map", true);
		this.mapSettings = mapSettings;

		buildLayout();
		pack();
		// The fixed 500 by 300 size replaces the size pack computed; the scroll pane around the
		// form absorbs any overflow.
		setSize(500, 300);
		setLocation(JOptionPane.getRootFrame().getLocation());

		// Focus starts on the name field, the only entry that starts empty.
		nameField.requestFocus();
	}


	public boolean isConfirmed() {
		return confirmed;
	}


	private void buildLayout() {
		setLayout(new BorderLayout());
		add(new JScrollPane(createCenterPanel()), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}


	public File getFile() {
		return new File(directoryField.getText(), nameField.getText());
	}


	private JPanel createCenterPanel() {
		String mapPath = Game.mapsDir.toString();

		directoryField = new JTextField(mapPath);
		// The directory cannot be edited, so only the name decides the target folder.
		directoryField.setEditable(false);
		nameField = new JTextField("");
		widthField = FieldFactory.createIntField(mapSettings.getSize().width);
		heightField = FieldFactory.createIntField(mapSettings.getSize().height);
		colorChooser = new ColorButton("Background Color", mapSettings.getFillColor().toAwtColor());

		CellConstraints cc = new CellConstraints();
		// Odd rows 1, 3, 5, 7 and 9 hold the five fields and the even rows are 2dlu gaps, which is
		// why row advances by 2.
		FormLayout layout = new FormLayout("right:pref, 4dlu, fill:p:grow",
			"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		int row = 1;
		builder.addLabel("Directory", cc.xy(1, row));
		builder.add(directoryField, cc.xy(3, row));
		row += 2;
		builder.addLabel("Name", cc.xy(1, row));
		builder.add(nameField, cc.xy(3, row));
		row += 2;
		builder.addLabel("Width", cc.xy(1, row));
		builder.add(widthField, cc.xy(3, row));
		row += 2;
		builder.addLabel("Height", cc.xy(1, row));
		builder.add(heightField, cc.xy(3, row));
		row += 2;
		builder.addLabel("Background Color", cc.xy(1, row));
		builder.add(colorChooser, cc.xy(3, row));

		panel = builder.getPanel();
		return panel;
	}


	private JPanel createButtonPanel() {
		JButton okButton = new JButton(ActionFactory.createAction("Create", 0, 0, new WindowHider(this)));
		JButton cancelButton = new JButton(ActionFactory.createAction("Cancel", 0, 0, new NewMapCancelTask(this)));

		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.setBorder(Borders.DLU4_BORDER);
		builder.addGlue();
		builder.addGriddedButtons(new JButton[] {okButton, cancelButton});

		return builder.getPanel();
	}


	final boolean validateInput() {
		if (nameField.getText().length() == 0) {
			Dialogs.showInfo(this, "Map Name Not Specified", "You must specify a map name.");
			nameField.requestFocus();
			return false;
		}

		// This is the map's own directory: the maps directory joined with the entered name.
		File mapDirectory = getFile();
		if (mapDirectory.exists()) {
			Dialogs.showInfo(this, "Map Name In Use", "The map directory " + mapDirectory + " already exists.");
			nameField.requestFocus();
			return false;
		}

		// mkdirs runs as part of the check, so a passing validation has already created the empty
		// directory.
		if (!mapDirectory.mkdirs()) {
			Dialogs.showInfo(this, "Map Name Invalid", "Failed to create directory " + mapDirectory
				+ ".  Remove special characters from the name and check file access.");
			nameField.requestFocus();
			return false;
		}

		return true;
	}


	final void applyChanges() {
		// The formatted fields hold Number values, and intValue keeps only the integer part.
		int width = ((Number) widthField.getValue()).intValue();
		int height = ((Number) heightField.getValue()).intValue();
		mapSettings.setSize(new Dimension(width, height));

		RgbaColor backgroundColor = new RgbaColor(colorChooser.getColor());
		mapSettings.setFillColor(backgroundColor);

		// This is the only place the flag is set, so isConfirmed stays false unless the changes
		// were applied.
		confirmed = true;
	}
}
