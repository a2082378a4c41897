package unnamed;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

/**
 * Edits the free-for-all config; only adds a score limit.
 */
public class FfaConfigPanel extends GameModeConfigPanel
{
    private RangedIntField scoreLimitField;

    public FfaConfigPanel()
    {
        super("(ffa) Free For All Game Mode Config");
    }

    @Override
    protected void addFields(GridBagConstraints gbc)
    {
        GridBagConstraints labelGbc = new GridBagConstraints();
        labelGbc.gridx = 1;
        labelGbc.gridy = gbc.gridy;
        labelGbc.anchor = GridBagConstraints.EAST;
        addField(new JLabel("Score limit per round"), labelGbc);
        
        labelGbc.gridy = gbc.gridy;
        labelGbc.gridx++;
        labelGbc.anchor = GridBagConstraints.WEST;
        labelGbc.insets.set(0, 10, 2, 2);
        labelGbc.fill = GridBagConstraints.BOTH;
        labelGbc.weightx = 1;
        labelGbc.weighty = 1;
        // Zero is allowed.
        scoreLimitField = (RangedIntField) addField(new RangedIntField(0, Integer.MAX_VALUE),
                labelGbc);
    }

    public void readFrom(Settings preferences)
    {
        super.load(
                preferences.getFfaConfig());
        
        scoreLimitField.setText(String.valueOf(preferences.getFfaConfig().getScoreLimit()));
    }

    public void writeTo(Settings preferences)
    {
        super.store(preferences.getFfaConfig());
        
        // Reads the number through the field rather than parsing its text.
        preferences.getFfaConfig().setScoreLimit(
                scoreLimitField.getValue());
    }

}
