/*
 * A labelled HUD element that calls focusPlane on its tutorial state when shown.
 */
package unnamed;

class CloseScreenAction extends HudElement {
   final TutorialState screen;

   CloseScreenAction(TutorialState state, String text) {
      super(text);
      this.screen = state;
   }

   @Override
   public void onShow() {
      this.screen.focusPlane();
   }
}
