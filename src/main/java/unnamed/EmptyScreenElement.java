package unnamed;

/*
 * Widget that draws nothing and handles no key presses.
 */
class EmptyScreenElement extends Widget {

    final Browser owner;

    EmptyScreenElement(Browser owner) {
        this.owner = owner;
    }

    protected void paint(float fraction) {
    }

    /**
     * Always returns false, reporting every key as not handled.
     */
    public boolean handleKeyPress(int keycode) {
        return false;
    }
}
