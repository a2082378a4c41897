/*
 * Acts on a choice made in a dialog. It disables the dialog, then starts the title screen or
 * disposes the game, depending on the option chosen.
 */
package unnamed;

class OptionSelectListener
   implements PropertyWriter
{
   private final String[] values;

   OptionSelectListener(Game game, String[] values1)
   {
      this.owner = game;
      this.values = values1;
   }


   public void applyValue(DialogWindow holder, Object value, String option)
   {
      // The dialog is disabled first, on both branches.
      holder.setEnabled(false);

      // Case-insensitive match against the first entry only, so values must have at least one
      // element. Any other option disposes the game.
      if (option.equalsIgnoreCase(this.values[0]))
      {
         OptionSelectListener.this.owner.startTitleScreen();
      }
      else
      {
         OptionSelectListener.this.owner.dispose();
      }
   }


   final Game owner;
}
