/*
 * Text field that selects all of its text when pressed, unless an earlier handler already consumed
 * the press.
 */
package unnamed;

class GuardedButton extends TextField {

    final AccountFormScreen menu;



    GuardedButton(AccountFormScreen menu, String text, FontRenderer font) {
        super(text, font);
        this.menu = menu;
    }

    @Override
    protected void onPointerPress(PointerEvent event) {
        if (event.isConsumed()) {
            return;
        }
        super.onPointerPress(event);
        selectAll();
    }
}
