/*
 * A text button for GuestLoginScreen: after the normal TextPanel press handling, it calls the
 * screen's loginListener with a null argument.
 */
package unnamed;

class ButtonWithCallback extends TextPanel
{
    final GuestLoginScreen owner;
    
    ButtonWithCallback(final GuestLoginScreen owner, final String text, final FontRenderer fontRenderer, final RgbaColor color) {
        super(text, fontRenderer, color);
        this.owner = owner;
    }
    
    @Override
    protected void onPointerPress(final PointerEvent event) {
        super.onPointerPress(event);
        this.owner.loginListener.handle(null);
    }
}
