package unnamed;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class PlaneBallConfigPanel extends ModeConfigPanel {
	private RangedIntField goalsSpinner;

	public PlaneBallConfigPanel() {
		super("(ball) PlaneBall Game Mode Config");
	}

	@Override
	protected void addFields(GridBagConstraints constraints) {
		// A fresh constraints object is used so the caller's constraints are only read for the
		// row, never changed.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = constraints.gridy;
		gbc.anchor = GridBagConstraints.EAST;
		addComponent(new JLabel("Goals per round"), gbc);

		// -- Goals per round
		gbc.gridy = constraints.gridy;
		gbc.gridx += 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.set(0, 10, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// Only values from 1 upward are accepted, so zero goals cannot be entered.
		this.goalsSpinner = (RangedIntField) addComponent(new RangedIntField(1, Integer.MAX_VALUE), gbc);
	}

	public void loadConfig(Settings settings) {
		LevelConfig config = settings.getLevelConfig();
		super.loadConfig(config);
		// The goals field is stored in the level config's level value, and saveConfig writes it
		// back to the same place.
		this.goalsSpinner.setText(String.valueOf(config.getLevel()));
	}

	public void saveConfig(Settings settings) {
		LevelConfig config = settings.getLevelConfig();
		super.saveConfig(config);
		config.setLevel(this.goalsSpinner.getValue());
	}
}
