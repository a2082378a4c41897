package unnamed;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Combo box editor for selecting a {@link Player}.
 */
class ChoiceComboEditor implements ValueComponent
{
   /**
    * The items are Player.gameTeams in array order, so a selected index maps straight back into
    * that array.
    */
   private JComboBox<Team> comboBox = new JComboBox<>(Team.gameTeams);

   /**
    * {@inheritDoc}
    */
   @Override
   public JComponent getComponent()
   {
      return comboBox;
   }

   @Override
   public Team getValue()
   {
      if (comboBox.getSelectedIndex() < 0)
      {
         int i = 0;
      }

      return Team.gameTeams[comboBox.getSelectedIndex()];
   }

   public void setValue(Team player)
   {
      int value = ArrayUtil.indexOf(player, Team.gameTeams);
      if (value == -1)
      {
         // Not in the list: fall back to a fixed entry.
         value = player == Team.getByIndex(0) ? 1 : 2;
      }

      // setSelectedIndex needs an index within the list, so gameTeams must hold at least three
      // entries for the fallback indexes 1 and 2.
      this.comboBox.setSelectedIndex(value);
   }

   @Override
   public void setValue(Object obj)
   {
      setValue((Team) obj);

   }
}
