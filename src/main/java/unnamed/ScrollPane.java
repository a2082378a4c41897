/*
 * Shows a larger view widget through a clipped window, with two `SplitPane` scroll bars as chrome.
 * A bar's divider percent is the visible fraction and the vertical bar's divider position is the
 * scroll position. `setSize` runs `layoutScrollBars` to compute the visible extent, then
 * `updateScrollBars` to derive the divider percents and `viewPosition`. `syncView` then pushes
 * offset and extent to the view. The view is drawn translated by `viewPosition`. Pointer events go
 * to the bars first and then to the view with its offset added. Keys and the wheel scroll only
 * vertically, through `scrollVertically`.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.input.Keyboard;

/// <summary>
/// A ScrollPane provides a view of a larger sized widget
/// Children of the ScrollPane:
/// - 1 vertical slider
/// - 1 horizontal slider
/// - The scrolled widget
///
/// Children of the scrolled Widget:
/// - No restrictions
/// </summary>
public class ScrollPane extends Widget
{
    Widget view;

    // Position of the top-left corner of the view within the scrolled widget
    IntPoint viewPosition = new IntPoint();

    // The visible area, excluding the scroll bars
    Dimension extent = new Dimension();

    // The size of the scrolled view
    final Dimension viewSize = new Dimension();

    private final Dimension previousViewSize = new Dimension();

    /**
     * Vertical offset applied to the view when it is anchored to the bottom and shorter than the
     * extent.
     */
    private int offset; // The required view offset

    /**
     * When set, a view shorter than the visible area is pushed down so its bottom edge meets the
     * bottom of the extent.
     */
    private boolean anchorBottom;

    private SplitPane verticalScrollBar;
    private SplitPane horizontalScrollBar;
    /**
     * Holds only the vertical policy. `setSize` and `childChanged` use it to show or hide the
     * vertical bar when it is `AS_NEEDED`.
     */
    private ScrollPolicy scrollPolicy;
    private boolean verticalScrollEnabled = true;
    private boolean horizontalScrollEnabled = true;

    public ScrollPane(Widget view, ScrollPolicy horizontalScrollPolicy, ScrollPolicy verticalScrollPolicy, ContentRegistry resources)
    {
        setVisible(true);

        setFocusable(false);

        this.view = view;

        scrollPolicy = verticalScrollPolicy;

        verticalScrollBar = new SplitPane(ScrollBarOrientation.VERTICAL, resources);
        verticalScrollBar.setFocusable(false);

        applyPolicy(verticalScrollBar, verticalScrollPolicy);

        horizontalScrollBar = new SplitPane(ScrollBarOrientation.HORIZONTAL, resources);
        horizontalScrollBar.setFocusable(false);

        applyPolicy(horizontalScrollBar, horizontalScrollPolicy);

        // Add scrollbars
        addChild(verticalScrollBar);
        // The bars are added before the view, so the view is drawn after them. `dispatchMouse`
        // walks the list in reverse, reaching the bars before the view.
        addChild(horizontalScrollBar);

        // Add view
        addChild(view);

        // Sizing happens before the listeners are installed. The final `syncView` hands the
        // initial offset and extent to the view even if no resize ran.
        setSize(getPreferredSize());

        installListeners();

        syncView();
    }

    public ScrollPane(Widget view, ScrollPolicy horizontalScrollPolicy, ScrollPolicy verticalScrollPolicy)
    {
        this(view, horizontalScrollPolicy, verticalScrollPolicy, ServiceLocator.getContentRegistry());
    }

    private void installListeners()
    {
        verticalScrollBar.setListener(new SliderInputHandler(this));

        horizontalScrollBar.setListener(new NoOpStateListener(this));
    }

    private static void applyPolicy(SplitPane scrollBar, ScrollPolicy scrollPolicy)
    {
        // `AS_NEEDED` starts hidden like `NEVER`. Only the vertical bar is later shown as needed,
        // from `setSize` or `childChanged`.
        switch (scrollPolicy)
        {
            case ALWAYS:
                scrollBar.setVisible(true);
                break;

            case NEVER:
            case AS_NEEDED:
                scrollBar.setVisible(false);
                break;
        }
    }

    public boolean handleKeyPress(int keyCode)
    {
        return false;
    }

    protected void paint(float alpha)
    {
        paintView(alpha);
    }

    private void paintView(float alpha)
    {
        for (Widget child : (java.util.List<Widget>) children)
        {
            if (child == view)
            {
                GlDraw.pushMatrix();

                // Offset by the scroll position
                GlDraw.translateBy(-viewPosition.x, -viewPosition.y);

                if (clipping)
                {
                    GlDraw.setScissor(getAbsolutePosition().x, getAbsolutePosition().y, extent.width, extent.height);
                }

                child.render(alpha);

                if (clipping)
                {
                    GlDraw.popScissor();
                }

                GlDraw.popMatrix();
            }
            else
                child.render(alpha);
        }
    }

    protected void updatePreferredSize()
    {
        Dimension size = new Dimension();

        // Adds the thickness of each visible bar to the view's preferred size. For example, a
        // 200x500 view with a visible 12 px vertical bar gives 212x500.
        size.width = view.getPreferredSize().width;
        size.height = view.getPreferredSize().height;

        if (verticalScrollBar.isVisible())
        {
            size.width += verticalScrollBar.getWidth();
        }
        if (horizontalScrollBar.isVisible())
        {
            size.height += horizontalScrollBar.getHeight();
        }

        preferredSize = size;
    }

    public void setSize(int width, int height)
    {
        // An unchanged size returns at once. This avoids relayout and a repeated preferred-size
        // change notice on redundant calls.
        if (size.width == width && size.height == height)
            return;

        super.setSize(width, height);

        layoutScrollBars();
        updateScrollBars();
        syncView();

        // Vertical bar visibility is decided after the first layout, then layout runs again
        // because showing the bar narrows the extent by its width.
        if (scrollPolicy == ScrollPolicy.AS_NEEDED)
        {
            verticalScrollBar.setVisible(view.getSize().height > extent.height);
            layoutScrollBars();

            updatePreferredSize();

            notifyChange(ChangeType.PREFERRED_SIZE, true, false);
        }

        updateScrollBars();
        syncView();
    }

    private void updateScrollBars()
    {
        IntPoint previousPosition = new IntPoint(viewPosition);
        previousViewSize.setSize(viewSize);
        // The divider percent is the visible share of the view. An extent of 100 over a view of
        // 400 gives 25%. A view no larger than the extent gives more than 100, which is capped. A
        // 0/0 gives NaN, which falls back to 100.
        viewSize.setSize(view.getPreferredSize());

        float dividerPercent = 100 * ((float) extent.width / (float) viewSize.width);

        if (dividerPercent > 100 || Float.isNaN(dividerPercent))
            dividerPercent = 100f;

        horizontalScrollBar.setDividerPercent(dividerPercent);

        dividerPercent = 100 * ((float) extent.height / (float) viewSize.height);

        if (dividerPercent > 100 || Float.isNaN(dividerPercent))
            dividerPercent = 100f;

        verticalScrollBar.setDividerPercent(dividerPercent);

        float percent = verticalScrollBar.getDividerPosition();

        // The scroll offset is the bar's position percent applied to the hidden height. With a
        // view of 400, an extent of 100 and 50%, y = 150. A view shorter than the extent stays at
        // 0.
        if (viewSize.height - extent.height < 0)
            viewPosition.y = 0;
        else
            viewPosition.y = (int)(percent * ((viewSize.height - extent.height) / 100.0f));

        if (anchorBottom)
        {
            if (viewSize.height < extent.height)
            {
                // For example, an extent of 100 over a view of 60 offsets the view down by 40.
                offset = extent.height - viewSize.height;
                view.setPosition(0, offset);
            }
            else
                view.setPosition(0, 0);
        }

        // Pushes the new offset to the view only when the scroll position moved.
        if (!Comparisons.equalNullSafe(previousPosition, viewPosition))
            syncView();
    }

    private void layoutScrollBars()
    {
        Dimension previousExtent = new Dimension(extent);

        // The extent is the pane size minus the thickness of each visible bar. For example,
        // 300x200 with a visible 12 px vertical bar gives 288x200.
        extent.width = size.width;

        if (verticalScrollBar.isVisible())
            extent.width -= verticalScrollBar.getWidth();

        extent.height = size.height;

        if (horizontalScrollBar.isVisible())
            extent.height -= horizontalScrollBar.getHeight();

        int verticalHeight = size.height;
        int horizontalY = 0;
        int horizontalWidth = size.width;

        if (horizontalScrollBar.isVisible())
        {
            verticalHeight -= horizontalScrollBar.getHeight();
            // The horizontal bar sits at the top (y 0), so a visible one pushes the vertical bar
            // down by its height and shortens it.
            horizontalY = horizontalScrollBar.getHeight();
        }
        if (verticalScrollBar.isVisible())
        {
            horizontalWidth -= verticalScrollBar.getWidth();
        }

        // Keeps the horizontal bar from getting a negative width when the pane is narrower than
        // the vertical bar.
        if (horizontalWidth < 0)
            horizontalWidth = 0;

        horizontalScrollBar.setSize(horizontalWidth, horizontalScrollBar.getHeight());
        verticalScrollBar.setSize(verticalScrollBar.getWidth(), verticalHeight);

        horizontalScrollBar.setPosition(0, 0);
        // The vertical bar is pinned to the right edge.
        verticalScrollBar.setPosition(size.width - verticalScrollBar.getWidth(), horizontalY);

        if (!Comparisons.equalNullSafe(previousExtent, extent))
            syncView();
    }

    public void onEvent(PointerEvent event)
    {
        if (!isVisible())
            return;

        // Converts to pane-relative coordinates. These are kept in `mouseX` and `mouseY` for
        // `dispatchMouse`.
        mouseX = event.getX() - getPosition().x;
        mouseY = event.getY() - getPosition().y;

        if (RectHitTest.contains(0, 0, size.width, size.height, mouseX, mouseY))
        {
            setMouseOver(true);

            // Events whose code is -1 update hover only and leave the pressed state unchanged.
            if (event.getCode() != -1)
            {
                setPressed(event.isPressed());
            }
        }
        else
        {
            if (isPressed() && event.getCode() != -1)
                setPressed(false);

            if (isMouseOver())
            {
                setMouseOver(false);
            }
        }

        // Scroll pane chrome needs to be positioned in scrollpane coordinates,
        // while Widget relies on absolute coordinates, so there are
        // two offset mouse events
        // Event with offset mouse position discarded after use

        dispatchMouse(event);

        // Scroll with the mouse wheel
        if (event.getWheelDelta() != 0 && !event.isConsumed()
                && (isMouseOver() || view.isFocused() || view.isDescendantOfFocused()
                || verticalScrollBar.isFocused() || verticalScrollBar.isDescendantOfFocused()
                || horizontalScrollBar.isFocused() || horizontalScrollBar.isDescendantOfFocused()))
        {
            // One wheel notch scrolls three layout-weight steps in the wheel's direction. It
            // applies only when the event is unconsumed and the pointer is over the pane or focus
            // is inside the view or a bar. The event state is then cleared.
            scrollVertically((event.getWheelDelta() < 0 ? -1 : 1) * view.getLayoutWeight() * 3);
            event.clearState();
        }
    }

    protected void dispatchMouse(PointerEvent event)
    {
        // Bars get the pane-relative event. The view gets one shifted further by the scroll
        // position, which maps the pointer into view coordinates.
        PointerEvent relativeEvent = event.withOffset(mouseX, mouseY);

        // Send event to chrome components first in reverse rendering order
        for (int i = children.size() - 1; i >= 0 && !relativeEvent.isConsumed(); i--)
        {
            Widget child = (Widget) children.get(i);

            // Ignore view
            if (child == view)
                continue;

            // A pressed child keeps receiving events even outside its area, so a drag continues
            // when the pointer leaves it.
            if (child.containsPoint(relativeEvent.getX(), relativeEvent.getY()) || child.isPressed())
                child.onEvent(relativeEvent);
            else
            {
                // Hover is kept only while the child is pressed and button 0 was pressed. In every
                // other case, moving outside clears it.
                if (!child.isPressed() || !event.wasButtonPressed(0))
                    child.resetHover();
            }
        }

        // Send event to view
        if (!event.isConsumed())
        {
            PointerEvent viewEvent = event.withOffset(mouseX + viewPosition.x, mouseY + viewPosition.y);

            if (view.containsPoint(viewEvent.getX(), viewEvent.getY()) || view.isPressed())
                view.onEvent(viewEvent);
            else
            {
                if (!view.isPressed() || !event.wasButtonPressed(0))
                    view.resetHover();
            }
        }
    }

    public void onKey(KeyboardEvent event)
    {
        super.onKey(event);

        if (event.isConsumed())
            return;

        if (event.isPressed())
        {
            // Page keys scroll by the visible height, the others by one step
            if (event.getKeyCode() == Keyboard.KEY_NEXT)
            {
                // Page keys move by the visible height minus one layout-weight step, so one step
                // of content stays in view. The event state is cleared only when the position
                // actually changed.
                if(scrollVertically(-extent.height + view.getLayoutWeight()))
                    event.clearState();
            }
            else if (event.getKeyCode() == Keyboard.KEY_PRIOR)
            {
                if(scrollVertically(extent.height - view.getLayoutWeight()))
                    event.clearState();
            }
            else if (event.getKeyCode() == Keyboard.KEY_UP && isVerticalScrollEnabled())
            {
                if (scrollVertically(view.getLayoutWeight()))
                    event.clearState();
            }
            else if (event.getKeyCode() == Keyboard.KEY_DOWN && isVerticalScrollEnabled())
            {
                if (scrollVertically(-view.getLayoutWeight()))
                    event.clearState();
            }
        }
    }

    boolean scrollVertically(float amount)
    {
        // Does nothing and returns false when the bar's maximum divider is 100 or more.
        if (verticalScrollBar.getMaxDivider() >= 100)
            return false;

        Dimension viewPrefSize = view.getPreferredSize();

        int previousY = viewPosition.y;

        // The float amount is truncated into the int on `+=`. For example, y 10 plus 2.7 gives 12.
        viewPosition.y += amount;

        // Clamps at the bottom. With a view of 400 and an extent of 100, y 250 plus 80 becomes
        // 300. The top is clamped to 0 only when the extent is smaller than the view's preferred
        // height.
        if (viewPosition.y + extent.height > viewSize.height)
        {
            viewPosition.y = viewSize.height - extent.height;
        }

        if (viewPosition.y < 0 && extent.height < viewPrefSize.height)
        {
            viewPosition.y = 0;
        }

        // Converts the new offset back into a bar percent, for example 150 of 300 hidden gives
        // 50%. The bar then animates to match.
        float percent = 100.0f * ((float)viewPosition.y / (float)(viewSize.height - extent.height));
        verticalScrollBar.animateDividerTo(percent, false);
        syncView();

        if (previousY != viewPosition.y)
            return true;
        else
            return false;
    }

    private void ensureVisible(int y, int height)
    {
        // Ignores targets outside the view's preferred height range.
        if (y < 0 || y > view.getPreferredSize().height)
            return;

        if (y >= viewPosition.y && y + height <= viewPosition.y + extent.height)
            return;

        int distance;

        // Scrolls just enough to show the target. If it lies below, its bottom meets the extent's
        // bottom. For example, y 150 with height 20 at offset 0 and extent 100 scrolls by 70. If
        // it lies above, its top meets the top.
        if (y > viewPosition.y)
            distance = (y + height) - (viewPosition.y + extent.height);
        else
            distance = y - viewPosition.y;

        scrollVertically(distance);
    }

    protected void childChanged(Widget child, ChangeType changeType)
    {
        super.childChanged(child, changeType);

        if (child == view)
        {
            if (changeType == ChangeType.PREFERRED_VIEWPORT)
                ensureVisible(child.getMarginX(), child.getMarginY());
            else if (changeType == ChangeType.SIZE || changeType == ChangeType.PREFERRED_SIZE)
            {
                if (scrollPolicy == ScrollPolicy.AS_NEEDED)
                {
                    // The same as-needed visibility rule as in `setSize`, applied when the view's
                    // size changes.
                    verticalScrollBar.setVisible(child.getSize().height > extent.height);

                    layoutScrollBars();
                }

                updateScrollBars();
                notifyChange(ChangeType.PREFERRED_SIZE, true, false);
            }
        }
    }

    public SplitPane getVerticalScrollBar()
    {
        return verticalScrollBar;
    }

    protected void translateOffset(IntPoint o, Widget child)
    {
        super.translateOffset(o, child);

        // Subtracts the scroll position for the view only, so coordinate conversions through this
        // pane match where the view is drawn.
        if (child == view)
        {
            o.x -= viewPosition.x;
            o.y -= viewPosition.y;
        }
    }

    void syncView()
    {
        if (view == null)
            return;

        // Passes the live position and extent objects as stored in the fields.
        view.setViewOffset(viewPosition);
        view.setContentSize(extent);
    }

    public void setAnchorBottom(boolean anchorBottom)
    {
        this.anchorBottom = anchorBottom;
    }

    /**
     * Returns the field itself, so changes made by a caller alter the pane's layout state.
     */
    public Dimension getExtent()
    {
        return extent;
    }

    /**
     * Within this class it gates only the up and down arrow keys.
     */
    public boolean isVerticalScrollEnabled()
    {
        return verticalScrollEnabled;
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled)
    {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    public boolean isHorizontalScrollEnabled()
    {
        return horizontalScrollEnabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled)
    {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }
}
