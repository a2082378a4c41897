/*
 * A repeating timer that toggles a text field's cursor visibility on each expiry.
 */
package unnamed;

class CursorBlinkDelay extends Delay {
   final TextField owner;

   CursorBlinkDelay(TextField owner, Duration delay) {
      super(delay);
      this.owner = owner;
   }

   @Override
   public void onExpire() {
      this.owner.cursorVisible = !this.owner.cursorVisible;
      // Rearms the delay, so the cursor keeps blinking instead of toggling only once.
      this.reset();
   }
}
