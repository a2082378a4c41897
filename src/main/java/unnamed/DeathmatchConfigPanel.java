/*
 * Settings panel for deathmatch and objective modes, adding rows for games per round and the break
 * between games to the base round settings. addListener loads these values from the objective
 * config and removeListener writes them back. addExtraRows must have run before either, because it
 * creates the two fields.
 */
package unnamed;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class DeathmatchConfigPanel extends RoundSettingsPanel
{
    private RangedIntField gamesPerRoundField;
    private RangedIntField breakSecondsField;
    
    public DeathmatchConfigPanel()
    {
        super("(dm, obj) Deathmatch, Objective Game Mode Config");
    }

    @Override
    protected void addExtraRows(GridBagConstraints gbc)
    {
        // Labels go in column 1, right-aligned; the same constraints are then moved to column 2
        // for the fields.
        GridBagConstraints labelGbc = new GridBagConstraints();
        labelGbc.gridx = 1;
        labelGbc.gridy = gbc.gridy;
        labelGbc.anchor = GridBagConstraints.EAST;
        // Both labels use the same constraints, so the row is left to addRow's placement.
        addRow(new JLabel("Games per round"), labelGbc);
        addRow(new JLabel("Between game time (seconds)"), labelGbc);
        
        labelGbc.gridy = gbc.gridy;
        // Fields sit one column right of the labels, left-aligned, with a 10-pixel left inset, and
        // stretch to fill their cell.
        labelGbc.gridx++;
        labelGbc.anchor = GridBagConstraints.WEST;
        labelGbc.insets.set(0, 10, 2, 2);
        labelGbc.fill = GridBagConstraints.BOTH;
        labelGbc.weightx = 1;
        labelGbc.weighty = 1;
        // Both fields accept values from 1 upward, so zero games or a zero-second break are out of
        // range.
        gamesPerRoundField = (RangedIntField) addRow(new RangedIntField(1, Integer.MAX_VALUE),
                labelGbc);
        breakSecondsField = (RangedIntField) addRow(new RangedIntField(1, Integer.MAX_VALUE),
                labelGbc);
    }

    public void addListener(Settings preferences)
    {
        ObjectiveGameModeConfig mc = preferences.getObjectiveConfig();
        super.populateFields(mc);
        
        // count is shown as games per round and limit as the break seconds.
        gamesPerRoundField.setText(String.valueOf(mc.getCount()));
        breakSecondsField.setText(String.valueOf(mc.getLimit()));
    }

    public void removeListener(Settings preferences)
    {
        ObjectiveGameModeConfig mc = preferences.getObjectiveConfig();
        super.updateFromFields(mc);
        
        // parseInt throws NumberFormatException if a field's text is not a whole number; the base
        // fields have already been written by then.
        mc.setCount(Integer.parseInt(gamesPerRoundField.getText()));
        mc.setLimit(Integer.parseInt(breakSecondsField.getText()));
    }

}
