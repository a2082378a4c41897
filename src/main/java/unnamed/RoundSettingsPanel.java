/*
 * Builds a titled Swing panel with three labelled number fields: rounds, round time and warmup
 * time. It copies them to and from an Option. Subclasses append their own rows through
 * addExtraRows.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public abstract class RoundSettingsPanel implements PanelProvider {
   private JPanel panel;
   private RangedIntField roundsField;
   private RangedIntField timeField;
   private RangedIntField warmupField;

   public RoundSettingsPanel(String title) {
      this.buildPanel(title);
   }

   private void buildPanel(String title) {
      this.panel = new JPanel(new GridBagLayout());
      this.panel.setBorder(new TitledBorder(title));
      GridBagConstraints c = new GridBagConstraints();
      // Labels go in column 1 from row 1 down, anchored EAST (13) so they sit against the fields.
      c.gridx = 1;
      c.gridy = 1;
      c.anchor = 13;
      this.addRow(new JLabel("Number of rounds"), c);
      this.addRow(new JLabel("Round time (seconds)"), c);
      this.addRow(new JLabel("Warmup time (seconds)"), c);
      // gridy goes back to 1 so the fields line up beside their labels in column 2. They are
      // anchored WEST (17) and fill BOTH (1).
      c.gridy = 1;
      ++c.gridx;
      c.anchor = 17;
      c.insets.set(0, 10, 2, 2);
      c.fill = 1;
      c.weightx = 1.0D;
      c.weighty = 1.0D;
      // Rounds and warmup accept 1 to Integer.MAX_VALUE, and round time accepts 0 and up.
      this.roundsField = (RangedIntField)this.addRow(new RangedIntField(1, 2147483647), c);
      this.timeField = (RangedIntField)this.addRow(new RangedIntField(0, 2147483647), c);
      this.warmupField = (RangedIntField)this.addRow(new RangedIntField(1, 2147483647), c);
      // Extra rows start at gridy 4 in column 2 with the field constraints. This runs inside the
      // constructor, before subclass field initializers have run.
      this.addExtraRows(c);
   }

   protected abstract void addExtraRows(GridBagConstraints constraints);

   /**
    * Each row moves gridy down by one, so the next component goes on the next row.
    */
   protected Component addRow(Component field, GridBagConstraints c) {
      this.panel.add(field, c);
      ++c.gridy;
      return field;
   }

   public JPanel getPanel() {
      return this.panel;
   }

   /**
    * Rounds map to level, round time to capacity, and warmup to spacing. updateFromFields uses the
    * same mapping.
    */
   protected void populateFields(Option config) {
      this.roundsField.setText(String.valueOf(config.getLevel()));
      this.timeField.setText(String.valueOf(config.getCapacity()));
      this.warmupField.setText(String.valueOf(config.getSpacing()));
   }

   protected void updateFromFields(Option config) {
      config.setLevel(this.roundsField.getValue());
      config.setCapacity(this.timeField.getValue());
      config.setSpacing(this.warmupField.getValue());
   }
}
