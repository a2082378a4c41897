/*
 * Modal dialog that edits the map's game-time timeout. The constructor builds a scrollable form
 * and an Apply/Cancel button bar, then fixes the dialog's size. The time field starts from the
 * value held by the map's input manager, and applying writes the field's value back there before
 * hiding the dialog. Cancel hides the dialog without writing anything.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class GameModeDialog extends BaseDialog {
	private MapEditor mapData;

	private JPanel panel;
	private JFormattedTextField gameTimeField;

	private JButton applyButton;
	private JButton cancelButton;

	public GameModeDialog(MapEditor mapData) {
		super(JOptionPane.getRootFrame(), "Export Map", true);

		this.mapData = mapData;

		buildLayout();

		pack();

		// This runs after pack, so the fixed 300 by 200 size replaces the packed size.
		setSize(300, 200);
		setLocationRelativeTo(JOptionPane.getRootFrame());
		applyButton.requestFocus();
	}

	private void buildLayout() {
		setLayout(new BorderLayout());

		final JScrollPane scrollPane = new JScrollPane(buildContentPanel());

		add(scrollPane, BorderLayout.CENTER);
		add(buildButtonBar(), BorderLayout.SOUTH);
	}

	private JPanel buildContentPanel() {
		// The field starts at the current timeout and is bounded to 0 through 999 seconds.
		gameTimeField = FieldFactory.createBoundedIntField(mapData.getMapData()
				.getInputManager().getTimeout(), 0, 999);

		CellConstraints cc = new CellConstraints();

		// Column one is a 16dlu indent that only the heading spans into. Labels sit right-aligned
		// in column two, and the field grows in column four.
		FormLayout layout = new FormLayout("16dlu, right:pref, 4dlu, fill:p:grow",
				"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		builder.add(new JLabel("Objective Game Mode"), cc.xyw(1, 1, 2));

		builder.addLabel("Game Time (seconds)", cc.xy(2, 3));
		builder.add(gameTimeField, cc.xy(4, 3));

		builder.add(new JSeparator(), cc.xyw(1, 5, 4));

		panel = builder.getPanel();

		return panel;
	}

	/**
	 * The time is written only when validation passes, and the dialog is hidden only after that
	 * write.
	 */
	final void applyAndClose() {
		if (isInputValid()) {
			saveGameTime();
			setVisible(false);
		}
	}

	private JPanel buildButtonBar() {
		applyButton = new JButton(ActionFactory.createAction("Apply", 0, 0,
				new ApplyAction(this)));
		applyButton.addKeyListener(new GameModeEnterKeyListener(this));
		cancelButton = new JButton(ActionFactory.createAction("Cancel", 0, 0,
				new HideWindowTask(this)));

		ButtonBarBuilder builder = new ButtonBarBuilder();

		builder.setBorder(Borders.DLU4_BORDER);
		builder.addGlue();
		builder.addGriddedButtons(new JButton[] { applyButton, cancelButton });

		return builder.getPanel();
	}

	private boolean isInputValid() {
		return true;
	}

	private void saveGameTime() {
		// Narrows the field's Number value to an int before storing it as the timeout.
		mapData.getMapData().getInputManager().setTimeout(
				((Number) gameTimeField.getValue()).intValue());
	}
}
