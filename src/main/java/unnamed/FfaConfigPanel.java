/*
 * Settings panel for free-for-all mode: one extra row for the score limit on top of the base round
 * settings, filled from and saved to the FFA config.
 */
package unnamed;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class FfaConfigPanel extends RoundSettingsPanel
{
    private RangedIntField scoreLimitField;

    public FfaConfigPanel()
    {
        super("(ffa) Free For All Game Mode Config");
    }

    @Override
    protected void addExtraRows(GridBagConstraints gbc)
    {
        GridBagConstraints labelGbc = new GridBagConstraints();
        labelGbc.gridx = 1;
        labelGbc.gridy = gbc.gridy;
        labelGbc.anchor = GridBagConstraints.EAST;
        // The label sits right-aligned in column 1; the field, set up below, goes left-aligned in
        // column 2.
        addRow(new JLabel("Score limit per round"), labelGbc);
        
        labelGbc.gridy = gbc.gridy;
        labelGbc.gridx++;
        labelGbc.anchor = GridBagConstraints.WEST;
        labelGbc.insets.set(0, 10, 2, 2);
        labelGbc.fill = GridBagConstraints.BOTH;
        labelGbc.weightx = 1;
        labelGbc.weighty = 1;
        // A minimum of 0 allows a score limit of zero.
        scoreLimitField = (RangedIntField) addRow(new RangedIntField(0, Integer.MAX_VALUE),
                labelGbc);
    }

    public void addListener(Settings preferences)
    {
        super.populateFields(
                preferences.getFfaConfig());
        
        // Base fields are loaded first, then the score limit from the config's value.
        scoreLimitField.setText(String.valueOf(preferences.getFfaConfig().getValue()));
    }

    public void removeListener(Settings preferences)
    {
        super.updateFromFields(preferences.getFfaConfig());
        
        // The value is read through the field's getValue rather than by parsing its text.
        preferences.getFfaConfig().setValue(
                scoreLimitField.getValue());
    }

}
