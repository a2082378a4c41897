/*
 * Config panel for the ball game mode. It adds a goals-per-round field to the shared round
 * settings and loads that field from, and saves it to, the level config.
 */
package unnamed;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class PlaneBallConfigPanel extends RoundSettingsPanel {
	private RangedIntField goalsSpinner;

	public PlaneBallConfigPanel() {
		super("(ball) PlaneBall Game Mode Config");
	}

	@Override
	protected void addExtraRows(GridBagConstraints constraints) {
		// The label goes in column 1 and the field in column 2, both on the row that the caller's
		// constraints point at.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = constraints.gridy;
		gbc.anchor = GridBagConstraints.EAST;
		addRow(new JLabel("Goals per round"), gbc);

		// -- Goals per round
		gbc.gridy = constraints.gridy;
		gbc.gridx += 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.set(0, 10, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// The range passed is 1 to Integer.MAX_VALUE.
		this.goalsSpinner = (RangedIntField) addRow(new RangedIntField(1, Integer.MAX_VALUE), gbc);
	}

	public void addListener(Settings settings) {
		LevelConfig config = settings.getPlaneBallConfig();
		super.populateFields(config);
		// The goals field is stored in the level config's goals per round, and removeListener writes it
		// back to the same place.
		this.goalsSpinner.setText(String.valueOf(config.getGoalsPerRound()));
	}

	public void removeListener(Settings settings) {
		LevelConfig config = settings.getPlaneBallConfig();
		super.updateFromFields(config);
		config.setGoalsPerRound(this.goalsSpinner.getValue());
	}
}
