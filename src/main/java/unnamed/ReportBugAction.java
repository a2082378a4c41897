/*
 * Handles the console command "reportBug" by closing the console overlay and showing the
 * bug-report form as a modal dialog, centred in a fixed area.
 */
package unnamed;

public class ReportBugAction extends Command {
   private Game game;

   public ReportBugAction(Game game) {
      super("reportBug");
      this.game = game;
   }

   /**
    * @see Command#execute(ColorOption, String[])
    */
   @Override
   protected void execute(ColorOption event, String... tokens) {
      // The console is closed before the modal bug dialog opens.
      game.getUiManager().getOverlay().setOpen(false);
      BugReportForm d = BugReportForm.getInstance(game.getUiManager());
      d.setSize(d.getMinimumSize());
      // Centres the form in a fixed 1024×768 area. For example, a preferred width of 600 gives x =
      // 212.
      d.setLocation((1024 - d.getPreferredSize().width) / 2, (768 - d.getPreferredSize().height) / 2);
      d.setModal(true);
      d.setVisible(true);
   }

   /**
    * @see Command#getDefaultValue()
    */
   @Override
   public String getDefaultValue() {
      // The command has no value, so both the default and current value are null.
      return null;
   }

   /**
    * @see Command#getCurrentValue()
    */
   @Override
   public String getCurrentValue() {
      return null;
   }
}
