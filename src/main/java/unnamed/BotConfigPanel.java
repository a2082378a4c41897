/*
 * Builds a titled two-column Swing form for bot settings, with labels right-aligned in column 1
 * and editors in column 2, and moves values between that form and Settings.getBotConfig().
 * addListener copies the stored bot count, difficulty, team balancing and spectate threshold into
 * the widgets, and removeListener writes the widgets back into the same config. Both rely on the
 * constructor having already built the fields.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class BotConfigPanel implements PanelProvider {
    private JPanel panel;
    private RangedIntField botCountField;
    private JCheckBox balanceBox;
    private JComboBox difficultyBox;
    private RangedIntField spectateField;

    public BotConfigPanel() {
        buildUi();
    }

    private void buildUi() {
        panel = new JPanel( new GridBagLayout() );
        panel.setBorder( new TitledBorder( "Bot Configuration" ) );
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        addRow( new JLabel( "Number of bots" ), c );
        addRow( new JLabel( "Bot difficulty" ), c );
        addRow( new JLabel( "Bots balance teams" ), c );
        addRow( new JLabel( "Bot spectate threshold" ), c );

        // addRow left gridy at 5, so it goes back to 1 to put each editor beside its label, which
        // means the editors must be added in the same order as the labels.
        c.gridy = 1;
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;
        // GridBagLayout copies the constraints on each add, so these changes affect only the
        // editors added after them.
        c.insets.set( 0, 10, 2, 2 );
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        botCountField = (RangedIntField) addRow( new RangedIntField( 0, 65535 ), c );
        difficultyBox = (JComboBox) addRow( new JComboBox( Difficulty.values() ), c );
        balanceBox = (JCheckBox) addRow( new JCheckBox(), c );
        spectateField = (RangedIntField) addRow( new RangedIntField( 0, Integer.MAX_VALUE ), c );
    }

    /**
     * Places the component in the current cell, moves c one row down and returns the same
     * component, so callers can cast it and store it.
     */
    private Component addRow( Component component, GridBagConstraints c ) {
        panel.add( component, c );
        c.gridy++;
        return component;
    }

    public JPanel getPanel() {
        return panel;
    }

    public void addListener( Settings settings ) {
        botCountField.setText( String.valueOf( settings.getBotConfig().getBotCount() ) );
        difficultyBox.setSelectedItem( settings.getBotConfig().getDifficulty() );
        balanceBox.setSelected( settings.getBotConfig().isBalanceTeams() );
        spectateField.setText( String.valueOf( settings.getBotConfig().getSpectateThreshold() ) );
    }

    public void removeListener( Settings settings ) {
        settings.getBotConfig().setBotCount( botCountField.getValue() );
        settings.getBotConfig().setDifficulty( (Difficulty) difficultyBox.getSelectedItem() );
        settings.getBotConfig().setBalanceTeams( balanceBox.isSelected() );
        settings.getBotConfig().setSpectateThreshold( spectateField.getValue() );
    }
}
