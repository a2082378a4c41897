package unnamed;

public class ReportBugAction extends Command {
   private Game game;

   public ReportBugAction(Game game) {
      super("reportBug");
      this.game = game;
   }

   /**
    * @see Command#execute(Event2, String[])
    */
   @Override
   protected void execute(Event2 event, String... tokens) {
      // Game input is turned off before the modal bug dialog opens.
      game.getScreenManager().getInputSettings().setEnabled(false);
      BugDialog d = BugDialog.create(game.getScreenManager());
      d.setTitle(d.getTitle());
      // Centers the dialog on a 1024x768 screen.
      d.setPosition((1024 - d.getSize().width) / 2, (768 - d.getSize().height) / 2);
      d.setModal(true);
      d.show();
   }

   /**
    * @see Command#getHelp()
    */
   @Override
   public String getHelp() {
      return null;
   }

   /**
    * @see Command#getShortcut()
    */
   @Override
   public String getShortcut() {
      return null;
   }
}
