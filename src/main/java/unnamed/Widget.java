/*
 * Base node of a widget tree. Each widget stores its position relative to its parent and caches an
 * absolute position that adds every ancestor's position. Keyboard and pointer events travel down
 * the tree, with children visited from last to first. Changes are reported through notifyChange:
 * childChanged goes up to the parent, which re-sorts and recomputes its preferred size, and
 * onChildChange goes down to the children, which refresh absolute positions and visibility.
 * Children stay ordered by the shared comparator, through insertSorted on insertion and a full
 * sort when a child moves. Root, window and focus queries delegate up the parent chain and end in
 * null or false at a widget with no parent.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Widget implements EventCallback, KeyboardListener {
    protected Widget parent;
    protected List children;
    /**
     * Cached sum of this widget's and all ancestors' positions; it is refreshed on position,
     * parent and view-offset changes, and render uses it for the scissor rectangle.
     */
    protected IntPoint absolutePosition = new IntPoint();
    protected IntPoint position = new IntPoint();
    protected Dimension size = new Dimension();
    protected IntPoint viewOffset = new IntPoint();
    protected Dimension contentSize = new Dimension();
    protected Dimension preferredSize = new Dimension();
    /**
     * A width or height of -1 means no fixed size, so getPreferredSize falls back to the computed
     * preferredSize.
     */
    protected Dimension fixedSize = new Dimension(-1, -1);
    protected boolean clipping = true;
    protected KeyboardListener listener;
    protected boolean acceptingEvents = true;
    private boolean layoutActive = true;
    protected boolean subtreeActive = true;
    /**
     * Starts false, so a new widget is hidden, and it is skipped by update, render and event
     * dispatch until setVisible(true).
     */
    protected boolean visible;
    protected String name;
    protected boolean enabled = true;
    protected boolean focusable = true;
    protected boolean mouseOver;
    protected boolean pressed;
    protected int mouseX;
    protected int mouseY;
    protected int depth;
    protected int flags;
    /**
     * Ticked by update only while the pointer is over the widget, and reset each time the pointer
     * enters.
     */
    protected Delay animator = new HoverAction(this, TimeUnits.framesFromMillis(250.0F));
    protected PopupPanel tooltip;
    /**
     * Which condition, FOCUSED or MOUSE_OVER, controls showing and hiding the tooltip; it is set
     * by showTooltip.
     */
    protected UiEventType state;

    protected static final WidgetOrderComparator comparator = new WidgetOrderComparator();

    public Widget() {
        this.children = new ArrayList();
    }

    public IntPoint getPosition() {
        return this.position;
    }

    public final void setPosition(final IntPoint pos) {
        this.setPosition(pos.x, pos.y);
    }

    /**
     * Returns early when nothing changed, so no notifications fire; otherwise the parent re-sorts
     * its children and recomputes its preferred size, and the children refresh their absolute
     * positions.
     */
    public void setPosition(final int x, final int y) {
        if (x == this.position.x && y == this.position.y) {
            return;
        }
        this.position.x = x;
        this.position.y = y;
        this.updateAbsolutePosition();
        this.notifyChange(ChangeType.POSITION, true, true);
    }

    public int getWidth() {
        return this.size.width;
    }

    public int getHeight() {
        return this.size.height;
    }

    public Dimension getSize() {
        return this.size;
    }

    /**
     * A null size clears the fixed size to -1 x -1, which restores the computed preferred size.
     */
    public void setPreferredSize(final Dimension size) {
        if (size != null) {
            this.setFixedSize(size.width, size.height);
        }
        else {
            this.setFixedSize(-1, -1);
        }
    }

    public void setFixedSize(final int width, final int height) {
        this.fixedSize.setSize(width, height);
        this.notifyChange(ChangeType.PREFERRED_SIZE, true, true);
    }

    public final Dimension getPreferredSize() {
        // Both fixed dimensions must be non-negative; for example, 100 x -1 counts as unset and
        // the computed size is returned. The returned object is the live field, not a copy.
        return (this.fixedSize.width >= 0 && this.fixedSize.height >= 0) ? this.fixedSize : this.preferredSize;
    }

    /**
     * The content size is reset to the same dimensions whenever the size really changes.
     */
    public void setSize(final int width, final int height) {
        if (this.size.width == width && this.size.height == height) {
            return;
        }
        this.size.setSize(width, height);
        this.setContentSize(width, height);
        this.notifyChange(ChangeType.SIZE, true, true);
    }

    public final void setSize(final Dimension size) {
        this.setSize(size.width, size.height);
    }

    /**
     * Focus queries here and below are answered by the parent chain; a widget with no parent
     * reports false.
     */
    public boolean hasFocusWithin(final Widget w) {
        return this.parent != null && this.parent.hasFocusWithin(w);
    }

    public boolean hasFocusWithinParent(final Widget w) {
        return this.parent != null && this.parent.hasFocusWithinParent(w);
    }

    public boolean isFocused() {
        return this.parent != null && this.parent.hasFocusWithin(this);
    }

    /**
     * A non-focusable widget returns false before its parent is asked.
     */
    public boolean requestFocus() {
        return this.parent != null && this.isFocusable() && this.parent.hasFocusWithinParent(this);
    }

    /**
     * The recursion ends at a parentless widget returning null, so a non-null root can only come
     * from an overriding ancestor.
     */
    public Widget getRoot() {
        return (this.parent != null) ? this.parent.getRoot() : null;
    }

    /**
     * Takes whatever the parent's getRoot returns and walks up from that widget's parent,
     * returning true if this widget appears among those ancestors.
     */
    public boolean isDescendantOfFocused() {
        if (this.parent == null) {
            return false;
        }
        final Widget focused_w = this.parent.getRoot();
        if (focused_w == null) {
            return false;
        }
        for (Widget w = focused_w.getParent(); w != null; w = w.getParent()) {
            if (this == w) {
                return true;
            }
        }
        return false;
    }

    public void showTooltip() {
        // Only focus-triggered tooltips are shown here; this method does not check whether the
        // widget is actually focused.
        if (this.tooltip != null && this.state == UiEventType.FOCUSED) {
            this.tooltip.setShown(true);
        }
    }

    public void hideTooltip() {
        if (this.tooltip != null && this.state == UiEventType.FOCUSED) {
            this.hideTooltipTree();
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * True only if this widget and every ancestor up to the top are visible.
     */
    public boolean isShowing() {
        boolean s = this.isVisible();
        if (this.parent != null) {
            s = (s && this.parent.isShowing());
        }
        return s;
    }

    /**
     * Clears hover and press state across the subtree, and notifies only the children, not the
     * parent.
     */
    public void setVisible(final boolean v) {
        if (v == this.visible) {
            return;
        }
        this.visible = v;
        this.resetHover();
        this.notifyChange(ChangeType.VISIBILITY, false, true);
    }

    protected void resetHover() {
        this.setMouseOver(false);
        this.setPressed(false);
        for (final Widget w : (List<Widget>) this.children) {
            w.resetHover();
        }
    }

    protected void hideTooltipTree() {
        if (this.tooltip != null) {
            this.tooltip.setShown(false);
        }
        for (final Widget w : (List<Widget>) this.children) {
            w.hideTooltipTree();
        }
    }

    /**
     * An invisible widget skips its entire subtree. A focus-triggered tooltip is hidden once the
     * widget loses focus or its window loses focus.
     */
    public void update() {
        if (!this.isVisible()) {
            return;
        }
        if (this.tooltip != null && this.state == UiEventType.FOCUSED && (!this.isFocused() || (this.getWindow() != null && !this.getWindow().isFocused()))) {
            this.tooltip.setShown(false);
        }
        for (int i = 0; i < this.children.size(); ++i) {
            ((Widget) this.children.get(i)).update();
        }
        if (this.mouseOver) {
            this.animator.tick();
        }
    }

    public ButtonState getState() {
        // Priority runs disabled, then pressed, then focused, then mouse over, then default; for
        // example, a disabled widget under the pointer still reports DISABLED.
        if (!this.enabled) {
            return ButtonState.DISABLED;
        }
        if (this.pressed) {
            return ButtonState.PRESSED;
        }
        if (this.isFocused()) {
            return ButtonState.FOCUSED;
        }
        if (this.mouseOver) {
            return ButtonState.MOUSE_OVER;
        }
        return ButtonState.DEFAULT;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public boolean hasPressedChild() {
        for (final Widget w : (List<Widget>) this.children) {
            if (w.isPressed() || w.hasPressedChild()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pressing asks for focus before the flag is set; a refused focus request does not stop the
     * press.
     */
    protected void setPressed(final boolean p) {
        if (p) {
            this.requestFocus();
        }
        this.pressed = p;
    }

    public boolean isMouseOver() {
        return this.mouseOver;
    }

    public boolean hasMouseOverChild() {
        for (final Widget w : (List<Widget>) this.children) {
            if (w.isMouseOver() || w.hasMouseOverChild()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entering restarts the hover animator. Leaving hides the subtree's tooltips, but only when
     * the tooltip is mouse-over triggered.
     */
    protected void setMouseOver(final boolean over) {
        if (this.mouseOver == over) {
            return;
        }
        if ((this.mouseOver = over)) {
            this.animator.reset();
        }
        else if (this.tooltip != null && this.state == UiEventType.MOUSE_OVER) {
            this.hideTooltipTree();
        }
    }

    /**
     * The widget's own listener sees the key first, then the children from last to first; dispatch
     * stops as soon as the event is consumed.
     */
    @Override
    public void onKey(final KeyboardEvent e) {
        if (!this.isVisible() || !this.acceptingEvents) {
            return;
        }
        this.handleEvent(e);
        for (int i = this.children.size() - 1; i >= 0; --i) {
            if (e.isConsumed()) {
                return;
            }
            final Widget w = (Widget) this.children.get(i);
            w.onKey(e);
        }
    }

    /**
     * Bottom-up order: the children, last to first and each recursively, get the event before this
     * widget, which handles it only if it is still unconsumed.
     */
    public void dispatchEventReverse(final KeyboardEvent e) {
        if (!this.isVisible() || !this.acceptingEvents) {
            return;
        }
        for (int i = this.children.size() - 1; i >= 0; --i) {
            if (e.isConsumed()) {
                return;
            }
            final Widget w = (Widget) this.children.get(i);
            w.dispatchEventReverse(e);
        }
        if (!e.isConsumed()) {
            this.handleEvent(e);
        }
    }

    protected void handleEvent(final KeyboardEvent e) {
        if (this.listener != null) {
            this.listener.onKey(e);
        }
    }

    public abstract boolean handleKeyPress(final int p0);

    /**
     * Coordinates are converted into the widget's local space by subtracting its position before
     * hit testing.
     */
    @Override
    public void onEvent(final PointerEvent ev) {
        if (!this.isVisible()) {
            return;
        }
        if (ev.isConsumed()) {
            return;
        }
        if (!this.isLayoutActive()) {
            return;
        }
        // The pressed state before this event is saved so that a release can be detected below.
        final boolean p = this.isPressed();
        this.mouseX = ev.getX() - this.getPosition().x;
        this.mouseY = ev.getY() - this.getPosition().y;
        if (RectHitTest.contains(0, 0, this.size.width, this.size.height, this.mouseX, this.mouseY)) {
            this.setMouseOver(true);
            // Only events with code 0 change the pressed flag while the pointer is inside.
            if (ev.getCode() == 0) {
                this.setPressed(ev.isPressed());
            }
        }
        else {
            // Leaving the bounds releases a press unless the event code is -1.
            if (this.isPressed() && ev.getCode() != -1) {
                this.setPressed(false);
            }
            if (this.isMouseOver()) {
                this.setMouseOver(false);
            }
        }
        // The press callback fires on release: the widget was pressed, no longer is, the pointer
        // is still over it, it is enabled, and the code is not -1.
        if (ev.getCode() != -1 && !this.isPressed() && p && this.isMouseOver() && this.isEnabled()) {
            this.onPointerPress(ev);
        }
        this.dispatchPointer(ev, this.mouseX, this.mouseY);
    }

    protected void onPointerPress(final PointerEvent e) {
    }

    /**
     * Children are tried from last to first and dispatch stops once the event is consumed. A child
     * that holds a press, itself or in its subtree, keeps receiving events even outside its
     * bounds, so drags continue to reach it.
     */
    protected void dispatchPointer(final PointerEvent ev, final int mouseX, final int mouseY) {
        final PointerEvent ev2 = ev.withOffset(mouseX, mouseY);
        for (int i = this.children.size() - 1; i >= 0 && !ev2.isConsumed(); --i) {
            final Widget w = (Widget) this.children.get(i);
            if (w.containsPoint(ev2.getX(), ev2.getY()) || w.isPressed() || w.hasPressedChild()) {
                w.onEvent(ev2);
            }
            else {
                if (w.isPressed() && ev.wasButtonPressed(0)) {
                    continue;
                }
                w.resetHover();
            }
        }
    }

    /**
     * x and y are in the parent's coordinate space; for example, a widget at (10,10) sized 20 x 20
     * tests (15,15) as local (5,5).
     */
    public boolean containsPoint(final int x, final int y) {
        final int rx = x - this.getPosition().x;
        final int ry = y - this.getPosition().y;
        return RectHitTest.contains(0, 0, this.size.width, this.size.height, rx, ry);
    }

    public UiWindow getWindow() {
        return (this.parent != null) ? this.parent.getWindow() : null;
    }

    public boolean isFocusable() {
        return this.focusable;
    }

    public void setFocusable(final boolean focusable) {
        this.focusable = focusable;
    }

    public IntPoint getAbsolutePosition() {
        return this.absolutePosition;
    }

    // Adds the positions of this widget and all its ancestors to the given point
    protected void translateOffset(final IntPoint point, final Widget child) {
        if (this.parent != null) {
            // The parent chain is added before this widget's own position, but addition gives the
            // same total in either order.
            this.parent.translateOffset(point, this);
        }
        point.x += this.getPosition().x;
        point.y += this.getPosition().y;
    }

    /**
     * Example: a widget at (5,5) whose parent sits at (10,20) under a parentless widget at (0,0)
     * ends up at (15,25).
     */
    protected void updateAbsolutePosition() {
        this.absolutePosition.set(this.getPosition());
        if (this.parent != null) {
            this.parent.translateOffset(this.absolutePosition, this);
        }
    }

    public String getName2() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Widget getParent() {
        return this.parent;
    }

    /**
     * Detaching hides the subtree's tooltips. Any new parent also resets the view offset and
     * content size and recomputes the absolute position, and then the children, not the parent,
     * are notified of position and visibility.
     */
    void setParent(final Widget parent) {
        if (this.parent == parent) {
            return;
        }
        if (parent == null && this.tooltip != null) {
            this.hideTooltipTree();
        }
        this.parent = parent;
        this.setViewOffset(0, 0);
        this.setContentSize(this.size.width, this.size.height);
        this.updateAbsolutePosition();
        this.notifyChange(ChangeType.POSITION, false, true);
        this.notifyChange(ChangeType.VISIBILITY, false, true);
    }

    public int getLayoutWeight() {
        return 1;
    }

    public int getMarginX() {
        return 0;
    }

    public int getMarginY() {
        return 0;
    }

    /**
     * The child is inserted in sorted order before setParent, so it is already listed when its
     * position is recomputed; then this widget's preferred size is recomputed and reported upward.
     */
    protected void addChild(final Widget w) {
        this.insertSorted(w);
        w.setParent(this);
        w.setViewOffset(0, 0);
        w.setContentSize(w.size.width, w.size.height);
        this.notifyChange(ChangeType.PREFERRED_SIZE, true, true);
    }

    // Binary search for the insertion index that keeps the children sorted by the comparator
    private void insertSorted(final Widget widget) {
        // With no children there is nothing to compare against, so the widget is simply appended.
        if (this.children.size() <= 0) {
            this.children.add(widget);
            return;
        }
        int l = 0;
        int r = this.children.size() - 1;
        int index = (l + r) / 2;
        int m = -1;
        int c = 0;
        while (true) {
            if (m != index) {
                final Widget w = (Widget) this.children.get(index);
                c = Widget.comparator.compareWidgets(widget, w);
            }
            if ((index == l || index == r) && m != -1) {
                break;
            }
            if (c < 0) {
                r = index;
                m = index;
                index = (l + r) / 2;
            }
            else {
                l = index;
                m = index;
                index = (l + r) / 2;
                if (index == m) {
                    ++index;
                    if (index > r) {
                        index = r;
                    }
                }
            }
        }
        // A widget that compares equal to existing ones goes after them; for example, inserting a
        // key equal to the middle of [1,2,3] lands at index 2.
        if (c < 0) {
            this.children.add(index, widget);
        }
        else {
            this.children.add(index + 1, widget);
        }
    }

    /**
     * The child's parent is cleared only if it still points here; the preferred size is recomputed
     * only when something was actually removed.
     */
    protected boolean removeChild(final Widget w) {
        final boolean res = this.children.remove(w);
        if (res) {
            if (w.parent == this) {
                w.setParent(null);
            }
            this.notifyChange(ChangeType.PREFERRED_SIZE, true, true);
        }
        return res;
    }

    public void removeAll() {
        for (final Widget w : (List<Widget>) this.children) {
            if (w.parent == this) {
                w.setParent(null);
            }
        }
        this.children.clear();
        this.notifyChange(ChangeType.PREFERRED_SIZE, true, true);
    }

    /**
     * Returns the live list, so callers changing it bypass sorting and notifications.
     */
    public List getChildren() {
        return this.children;
    }

    public boolean isAcceptingEvents() {
        return this.acceptingEvents;
    }

    public void setAcceptingEvents(final boolean acceptingEvents) {
        this.acceptingEvents = acceptingEvents;
    }

    public void setListener(final KeyboardListener listener) {
        this.listener = listener;
    }

    public void setClipping(final boolean value) {
        this.clipping = value;
    }

    protected abstract void paint(float p0);

    /**
     * Negative sizes are clamped to 0 for the scissor. The scissor uses the absolute position
     * while drawing is translated by the relative position, and every push is matched by a pop
     * around paint.
     */
    public void render(final float delta, final boolean renderInvisible) {
        if (!this.isVisible() && !renderInvisible) {
            return;
        }
        final int width = Math.max(0, this.size.width);
        final int height = Math.max(0, this.size.height);
        if (this.clipping) {
            GlDraw.setScissor(this.getAbsolutePosition().x, this.getAbsolutePosition().y, width, height);
        }
        GlDraw.pushMatrix();
        GlDraw.translateBy(this.position.x, this.position.y);
        this.paint(delta);
        GlDraw.popMatrix();
        if (this.clipping) {
            GlDraw.popScissor();
        }
    }

    public void render(final float delta) {
        this.render(delta, false);
    }

    public final void setViewOffset(final IntPoint offset) {
        this.setViewOffset(offset.x, offset.y);
    }

    /**
     * The same offset is pushed to every descendant; recursion stops at any widget whose offset
     * already matches.
     */
    public void setViewOffset(final int x, final int y) {
        if (x == this.viewOffset.x && y == this.viewOffset.y) {
            return;
        }
        this.viewOffset.set(x, y);
        this.updateAbsolutePosition();
        for (final Widget w : (List<Widget>) this.children) {
            w.setViewOffset(x, y);
        }
    }

    public Dimension getContentSize() {
        return this.contentSize;
    }

    public final void setContentSize(final Dimension size) {
        this.setContentSize(size.width, size.height);
    }

    /**
     * Only stores the dimensions; unlike setSize, it sends no notification.
     */
    public void setContentSize(final int width, final int height) {
        if (width == this.contentSize.width && height == this.contentSize.height) {
            return;
        }
        this.contentSize.setSize(width, height);
    }

    public PopupPanel getTooltip() {
        return this.tooltip;
    }

    public void showTooltip(final String message, final Widget anchor, final UiEventType state) {
        this.showTooltip(message, true, anchor, state);
    }

    /**
     * The popup is created on first use. It is shown at once only if its trigger condition already
     * holds; otherwise tooltips in the subtree are hidden.
     */
    public void showTooltip(final String message, final boolean singleLiner, final Widget anchor, final UiEventType state) {
        if (this.tooltip == null) {
            this.tooltip = new PopupPanel();
        }
        this.state = state;
        this.tooltip.setAnchor(anchor);
        this.tooltip.setMessage(message, singleLiner);
        if ((this.state == UiEventType.FOCUSED && this.isFocused()) || (this.state == UiEventType.MOUSE_OVER && this.isMouseOver())) {
            this.tooltip.setShown(true);
        }
        else {
            this.hideTooltipTree();
        }
    }

    public boolean isLayoutActive() {
        return this.layoutActive;
    }

    public void setLayoutActive(final boolean layoutActive) {
        this.layoutActive = layoutActive;
    }

    /**
     * Changes reported while the subtree was inactive were dropped by notifyChange, so
     * reactivating recomputes the preferred size and reports it upward.
     */
    public void setSubtreeActive(final boolean active) {
        if (this.subtreeActive == active) {
            return;
        }
        this.subtreeActive = active;
        if (active) {
            this.notifyChange(ChangeType.PREFERRED_SIZE, true, true);
        }
    }

    /**
     * Each nesting level adds three spaces of indent, and children are included only while
     * maxDepth is above 0. The result is the builder's whole content, including any text that was
     * there before the call.
     */
    public String dumpTree(final StringBuilder sb, final int maxDepth, final String indent) {
        sb.append(indent);
        sb.append("string=").append(this.toString());
        sb.append(", type=").append(this.getClass().getName());
        sb.append(", name=").append(this.getName2());
        sb.append(", pos=(").append(this.getPosition().x).append(",").append(this.getPosition().y).append(")");
        sb.append(", size=").append(this.getSize().width).append("x").append(this.getSize().height);
        sb.append(", components=").append(this.getChildren().size());
        if (this.isFocused()) {
            sb.append(" *focused*");
        }
        if (maxDepth > 0 && this.getChildren().size() > 0) {
            for (final Widget w : (List<Widget>) this.getChildren()) {
                w.dumpTree(sb, maxDepth - 1, indent + "   ");
            }
        }
        return sb.toString();
    }

    /**
     * Steps run in order: tooltip relayout or hide, preferred-size recompute for PREFERRED_SIZE,
     * then the parent, then the children; an inactive subtree skips all of them.
     */
    protected final void notifyChange(final ChangeType changeType, final boolean notifyParent, final boolean notifyChildren) {
        if (!this.subtreeActive) {
            return;
        }
        if (this.tooltip != null) {
            if (!this.isShowing()) {
                this.hideTooltipTree();
            }
            else {
                this.tooltip.layout();
            }
        }
        switch (changeType) {
            case PREFERRED_SIZE: {
                this.computePreferredSize();
                break;
            }
        }
        if (notifyParent && this.parent != null) {
            this.parent.childChanged(this, changeType);
        }
        if (notifyChildren) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Widget) this.children.get(i)).onChildChange(this, changeType);
            }
        }
    }

    /**
     * Called on each child by its parent, so the first argument is that parent. POSITION and
     * VISIBILITY cascade further down the tree, and other change types are ignored.
     */
    protected void onChildChange(final Widget child, final ChangeType changeType) {
        switch (changeType) {
            case POSITION: {
                if (this.tooltip != null) {
                    this.tooltip.layout();
                }
                this.updateAbsolutePosition();
                this.notifyChange(ChangeType.POSITION, false, true);
                break;
            }
            case VISIBILITY: {
                if (this.tooltip != null) {
                    this.tooltip.layout();
                    if (!this.isShowing()) {
                        this.tooltip.setShown(false);
                    }
                }
                this.notifyChange(ChangeType.VISIBILITY, false, true);
                break;
            }
        }
    }

    /**
     * A moved child changes the sort order, so the list is re-sorted. Position and size changes
     * recompute this widget's preferred size and pass it upward only; visibility changes are
     * ignored.
     */
    protected void childChanged(final Widget child, final ChangeType changeType) {
        if (changeType == ChangeType.POSITION) {
            Collections.sort(this.children, Widget.comparator);
        }
        if (changeType == ChangeType.POSITION || changeType == ChangeType.PREFERRED_SIZE || changeType == ChangeType.SIZE) {
            this.notifyChange(ChangeType.PREFERRED_SIZE, true, false);
        }
    }

    /**
     * Takes the farthest right and bottom edge among the children, measured from the origin; for
     * example, a child at (10,5) preferring 30 x 20 and one at (0,0) preferring 25 x 40 give 40 x
     * 40. Hidden children count too.
     */
    protected void computePreferredSize() {
        this.preferredSize.setSize(0, 0);
        final Dimension csize = new Dimension();
        for (final Widget w : (List<Widget>) this.children) {
            csize.setSize(w.getPreferredSize());
            csize.width += w.getPosition().x;
            csize.height += w.getPosition().y;
            if (csize.width > this.preferredSize.width) {
                this.preferredSize.width = csize.width;
            }
            if (csize.height > this.preferredSize.height) {
                this.preferredSize.height = csize.height;
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + " " + this.name;
    }
}
