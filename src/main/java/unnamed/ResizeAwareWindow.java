/*
 * Text panel that reruns its layout when the content size really changes, taking the new width and
 * keeping its current height.
 */
package unnamed;

class ResizeAwareWindow extends TextPanel
{
    final OwnerPanel owner;

    ResizeAwareWindow(OwnerPanel owner, String text, FontRenderer renderer,
            RgbaColor color)
    {
        super(text, renderer, color);
        this.owner = owner;
    }

    @Override
    public void setContentSize(int w, int h)
    {
        // no change?
        if (w == contentSize.width && h == contentSize.height)
            return;
        // Equal sizes return early above, so layout runs only on a real change.
        super.setContentSize(w, h);
        // lay out panels when size changes
        setSize(w, bounds.height);
        applyLayout(computeLayout());
    }
}
