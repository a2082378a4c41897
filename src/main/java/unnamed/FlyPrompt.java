/*
 * A tutorial HUD prompt that counts update calls. It reports blocking once the active player's y
 * exceeds the display height minus 300, or once more than 9 seconds' worth of frames have passed.
 */
package unnamed;

class FlyPrompt extends HudElement {
   private int ticks = 0;
   private int maxTicks = (int)TimeUnits.framesFromSeconds(9.0F).getValue();
   final TutorialState owner;

   FlyPrompt(TutorialState owner, String id) {
      super(id);
      this.owner = owner;
   }

   public void update() {
      ++this.ticks;
   }

   public boolean isBlocking() {
      int maxHeight = this.owner.getGame().getController().getDisplayMode().getHeight() - 300;
      return this.owner.player != null && this.owner.player.isActive() && (this.owner.player.getPosition().y > maxHeight || this.ticks > this.maxTicks);
   }
}
