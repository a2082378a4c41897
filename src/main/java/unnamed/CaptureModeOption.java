/*
 * A command that maps the captureMode value 0, 1 or 2 onto two Colors flags: 1 hides the HUD, and
 * 2 hides both the HUD and the overlay.
 */
package unnamed;

public class CaptureModeOption extends Command {
   private Game owner;
   private RangedIntParameter captureOption = new RangedIntParameter("captureMode", "disable UI for video capture", 0, 2);

   public CaptureModeOption(Game owner) {
      super("captureMode");
      this.owner = owner;
      this.setOptions(new OptionItem[]{this.captureOption});
   }

   public String getDefaultValue() {
      return "0";
   }

   protected void execute(ColorOption event, String... args) {
      int val = this.captureOption.getValue();
      Colors.hideHud = val > 0;
      Colors.hideOverlay = val > 1;
      // When the HUD is hidden, a play state that has a minimap has its chat lines expired at
      // once.
      if(Colors.hideHud) {
         Colors hud = this.owner.getUiManager().getPlayState();
         if(hud != null && hud.hasMinimap()) {
            hud.expireChatLines(true);
         }
      }

   }

   public String getCurrentValue() {
      // Reverses the mapping: 2 if the overlay is hidden, else 1 if the HUD is hidden, else 0.
      return String.valueOf(Colors.hideOverlay?2:(Colors.hideHud?1:0));
   }
}
