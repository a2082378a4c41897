/*
 * Console command that sets the controller's frame time from a target frame rate between 1 and
 * 1000. Its value reports are derived back from the controller's frame time.
 */
package unnamed;

public class TargetFpsCommand extends Command {
   private Game game;
   private RangedIntParameter fpsOption = new RangedIntParameter("fps", "target framerate", 1, 1000);

   public TargetFpsCommand(Game game) {
      super("testTargetFps");
      this.game = game;
      this.setOptions(new OptionItem[]{this.fpsOption});
   }

   @Override
   public String getDefaultValue() {
      return String.valueOf(this.game.isClient() ? this.game.getController().getDisplayMode().getFrequency() : 1);
   }

   @Override
   protected void execute(ColorOption sender, String... directParams) {
      // Frame time is 1000 divided by the fps; for example, 60 gives about 16.67.
      double frameTimeTarget = 1000.0 / this.fpsOption.getValue();
      this.game.getController().setFrameTime(frameTimeTarget);
   }

   @Override
   public String getCurrentValue() {
      // On a client it reports the rounded 1000 / frameTime; otherwise it divides 1000 by 1000 and
      // reports 1.
      return String.valueOf((int)Math.round(1000.0 / (this.game.isClient() ? this.game.getController().getFrameTime() : 1000.0)));
   }
}
