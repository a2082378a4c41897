/*
 * A window widget keeps its decorations (title label, close button and top bar) in children2,
 * parented to a non-interactive layout view, while client content stays in the inherited children
 * list. Painting draws the content inside the border's transform, then the border, then the
 * decorations. Pointer events reach the decorations first, then drive dragging and the hover and
 * press state, then pass to the content in border-adjusted coordinates. Keys go to the focused
 * child, the other children and the decorations, then arrows and tab move focus by a
 * weighted-distance search over focusable descendants. Visibility changes add or remove the window
 * in the shared WindowManager.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class UiWindow extends Widget {

  private WindowManager windowManager;
  /**
   * The owning window. paint keeps this window highlighted while the focused window's parent2 is
   * this window.
   */
  private UiWindow parent2;
  /**
   * The widget that receives keys first. Focus changes go through showTooltip and hideTooltip on
   * it, which act as its activation calls.
   */
  private Widget focusedChild;
  private boolean modal;
  /**
   * Once reset(true) sets this, setSize and setPosition return early, so the window's geometry
   * stays frozen.
   */
  private boolean hidden;
  private boolean autoLayout = true;
  private Alignment sizePolicy = Alignment.UNSPECIFIED;
  private TextPanel titleLabel;
  private NinePatchStyle border;
  /**
   * These are the padding values handed to the border in paint: the first when this window or its
   * child window is focused, the second otherwise.
   */
  private RgbaColor focusedStyle = new RgbaColor();
  private RgbaColor unfocusedStyle = new RgbaColor();
  
  /**
   * Receives WINDOW_VISIBLE and WINDOW_INVISIBLE from setVisible, FOCUSED from showTooltip, and
   * FOCUS_LOST from hideTooltip.
   */
  ActionEventListener listener2;
  /**
   * A drag handle: setSize makes it full width with the height of the top margin, and its pressed
   * state moves the window in onEvent.
   */
  private TextInputField topBar;
  /**
   * The window position minus the pointer position, captured at the start of a drag. For a window
   * at (100,200) pressed at (130,390), the offset is (-30,-190), and a pointer at (150,400) then
   * places the window at (120,210).
   */
  private int dragOffsetX;
  private int dragOffsetY;
  private TextInputField closeButton;
  /**
   * Holds the decorations in creation order: title, close button, top bar. That order is the order
   * of pointer dispatch, key dispatch and rendering.
   */
  private List children2 = new ArrayList();
  private boolean dragEnabled = true;
  private int zOrder = 0;
  /**
   * The parent of the decorations. setPosition moves it with the window so their absolute
   * positions follow.
   */
  private Widget layout;
  /**
   * When set, left and right moves reject a target whose y differs from the focused child's y by
   * more than the child's height.
   */
  private boolean strictNavigation;
  /**
   * When set, a failed directional search falls back to findFallbackTarget, which wraps to the far
   * edge or the list ends.
   */
  private boolean fallbackNavigation = true;
  private Drawable theme;
  /**
   * getClientSize reuses this instance, so a returned value changes on the next call.
   */
  private Dimension clientSize = new Dimension();
  /**
   * Pairs WindowManager's suppressWindow and unsuppressWindow with setVisible and setRegistered.
   */
  private boolean registered;
  /**
   * Guards that make showTooltip and hideTooltip act once per change: each method sets its own
   * flag and clears the other.
   */
  private boolean activated;
  private boolean deactivated;
  private Dimension decorationSize;
  /**
   * A floor for computePreferredSize. It stays (0,0) until setMinimumSize copies a value in.
   */
  private final Dimension minimumSize = new Dimension();

  public UiWindow(UiWindow parent) {
    this(parent, ServiceLocator.getTheme());
  }

  /**
   * An untitled window gets no border and no decorations, so paint, translateOffset and setSize
   * all take their borderless paths. setParent supplies windowManager here.
   */
  public UiWindow(UiWindow parent, Drawable theme) {
    this.theme = theme;
    focusedStyle.set(theme.getFillColor());
    unfocusedStyle = theme.getStrokeColor();
    setClipping(false);
    setParent(parent);
    setSize(getPreferredSize());
  }
  
  public UiWindow(UiWindow parent, String title) {
    this(parent, title, ServiceLocator.getTheme());
  }
  
  /**
   * A titled window: it builds the decorations, takes the border from the theme and picks up the
   * shared WindowManager.
   */
  public UiWindow(UiWindow parent, String title, Drawable theme) {
    this.theme = theme;
    setClipping(false);

    this.parent2 = parent;
    this.titleLabel = new TextPanel(title, ServiceLocator.getFont(), ServiceLocator.getFontMetrics());
    titleLabel.setWrapping(false);
    // This runs before the border is assigned, which works because createChildren only builds
    // widgets and never reads border.
    createChildren();
    
    this.border = theme.getShape();
    focusedStyle.set(theme.getFillColor());
    unfocusedStyle = theme.getStrokeColor();

    this.windowManager = WindowManager.getInstance();
    
    // This must follow the border assignment. With topBar, titleLabel and closeButton now
    // non-null, setSize reads the border margins for each of them.
    setSize(getPreferredSize());
  }
  
  /**
   * Any Exception from updating is rethrown unchecked, with a dump of the widget tree appended to
   * the message.
   */
  public void update() {
    try {
      super.update();
    }
    catch (Exception e) {
      StringBuilder msg = new StringBuilder("Window.update()");
      dumpTree(msg, 5, "\n      ");
      msg.append("\n");
      throw new UncheckedWrappedException(msg.toString(), e);
    }
  }
  
  private void createChildren() {
    children2.add(titleLabel);

    // The close button starts disabled and hidden, so layoutTitleBar reserves no width for it
    // until setCloseButtonVisible(true).
    closeButton = new TextInputField("", theme.getPoints(), theme.getSegments());
    closeButton.setEnabled(false);
    closeButton.setVisible(false);
    children2.add(closeButton);
    
    closeButton.setListener(new WindowCloseClickListener(this));
    
    // Built with null for both theme arguments and with the click sound off; it serves only as the
    // drag area.
    topBar = new TextInputField("", null, null);
    topBar.setClickSoundEnabled(false);
    children2.add(topBar);
    
    // Decorations hang off this view rather than the window, so their positions come from layout,
    // which setPosition keeps at the window's position.
    layout = new NonInteractiveView(this);
    // attach the decorations to the layout view
    for (Widget child : (List<Widget>) children2) {
      child.setParent(layout);
    }
  }

  /**
   * Untitled windows have no titleLabel, so they fall back to the superclass text.
   */
  public String toString() {
    StringBuilder msg = new StringBuilder();
    msg.append("<");
    if (titleLabel != null) {
      msg.append("title=`").append(titleLabel.toString()).append("'");
    }
    else {
      msg.append("super=`").append(super.toString()).append("'");
    }
    msg.append(">");
    return msg.toString();
  }
  
  /**
   * Creates an ElementFactory at (x,y) as a content child and returns it so the caller can fill
   * it.
   */
  public ElementFactory createChild(int x, int y) {
    ElementFactory element = new ElementFactory();
    element.setPosition(x, y);
    addChild(element);
    return element;
  }
  
  public void addChild(Widget child) {
    super.addChild(child);
  }

  protected void paint(float elapsed) {
    try {
      if (border != null) {
        // The focused padding applies when this window holds manager focus, or when the focused
        // window names this one as parent2.
        if (windowManager.isFocused(this)) {
          border.setPadding(focusedStyle);
        }
        else {
          if (windowManager.getFocused() != null && equals(windowManager.getFocused().getParent2())) {
            border.setPadding(focusedStyle);
          }
          else {
            border.setPadding(unfocusedStyle);
          }
        }
        // Content renders inside the border's layout area. The matrix is popped before the border
        // and decorations paint in plain window coordinates.
        GlDraw.pushMatrix();
        GlDraw.applyTransform(border.getLayoutArea());
      }
      for (int i = 0; i < children.size(); i++) {
        Widget child = (Widget) children.get(i);
        child.render(elapsed);
      }
      // Decorations render only when a border exists, after the border itself, so they draw over
      // it.
      if (border != null) {
        GlDraw.popMatrix();
        border.paintSelf(elapsed, getSize(), this);
        
        for (int i = 0; i < children2.size(); i++) {
          Widget child = (Widget) children2.get(i);
          child.render(elapsed);
        }
      }
    }
    catch (Exception e) {
      StringBuilder msg = new StringBuilder("Window.renderInternal(")
          .append(elapsed).append(")");
      dumpTree(msg, 5, "\n      ");
      msg.append("\n");
      throw new UncheckedWrappedException(msg.toString(), e);
    }
  }
  
  /**
   * Shifts each content child by the border's left and bottom margins. With margins of 4 and 6, a
   * child at (0,0) lands at (4,6) in window space, which onEvent undoes when it builds client
   * coordinates.
   */
  protected void translateOffset(IntPoint offset, Widget child) {
    super.translateOffset(offset, child);
    
    // children are placed inside the border
    if (border != null) {
      offset.x += border.getMargins().left;
      offset.y += border.getMargins().bottom;
    }
  }
  
  public void onEvent(PointerEvent event) {
    try {
      if (!isLayoutActive())
        return;
      
      if (event.isConsumed()) {
        return;
      }
      
      // Pointer position relative to the window. A window at (100,200) with the pointer at
      // (130,390) gives (30,190).
      mouseX = event.getX() - getPosition().x;
      mouseY = event.getY() - getPosition().y;

      // whether the top bar was pressed before this event
      boolean pressed = false;
      if (topBar != null) {
        pressed = topBar.isPressed();
      }
      
      PointerEvent newEvent;
      newEvent = event.withOffset(mouseX, mouseY);
      // Decorations see the event first, so the top bar's pressed state is current for the drag
      // check below.
      for (Iterator iterator = children2.iterator(); iterator.hasNext();) {
        Widget child = (Widget) iterator.next();
        child.onEvent(newEvent);
      }
      
      // top bar drag
      if (topBar != null && dragEnabled) {
        // A press that begins on this event records the grab offset. Later events while pressed
        // move the window so the grab point stays under the pointer.
        if (!pressed && topBar.isPressed()) {
          dragOffsetX = getPosition().x - event.getX();
          dragOffsetY = getPosition().y - event.getY();
        }
        if (topBar.isPressed()) {
          setPosition(event.getX() + dragOffsetX, event.getY() + dragOffsetY);
        }
      }
      
      // cursor is inside the window
      if (RectHitTest.contains
          (0, 0, size.width, size.height, mouseX, mouseY)) {
        // Hover is shown only while the window is focused, and only events with code 0 change the
        // pressed state.
        setMouseOver(isFocused());
        if (event.getCode() == 0) {
          setPressed(event.isPressed());
        }
      }

      // cursor is outside of the window
      else {
        // Moving outside the window releases a press unless the event code is -1.
        if (isPressed() && event.getCode() != -1) {
          setPressed(false);
        }
        // if cursor moved out of widget area
        if (isMouseOver()) {
          setMouseOver(false);
        }
      }

      {
        // translate into client coordinates
        int clientMouseX = mouseX;
        // With left and bottom margins of 4 and 6, the window-relative (30,190) becomes (26,184)
        // for the content children.
        int clientMouseY = mouseY;
        if (border != null) {
          clientMouseX -= border.getMargins().left;
          clientMouseY -= border.getMargins().bottom;
        }
        dispatchPointer(event, clientMouseX, clientMouseY);
      }
      
      // Clears the event when the pointer lies in the window-sized rectangle placed at viewOffset.
      if (RectHitTest.contains(viewOffset.x, viewOffset.y, size.width, size.height, mouseX, mouseY)) {
        event.clearState();
      }
    }
    catch (Exception e) {
      StringBuilder msg = new StringBuilder("WindowManager.onMouseEvent()")
          .append("\n");
      msg.append(new StringBuilder("   MouseEvent: ").append(event.toString()).toString()).append("\n");
      msg.append("   Window: ");
      dumpTree(msg, 5, "\n      ");
      msg.append("\n");
      throw new UncheckedWrappedException(msg.toString(), e);
    }
  }
  
  protected void moveFocus(Direction direction) {
    // Collects enabled, focusable descendants in depth-first pre-order, which is the list order
    // that NEXT and PREVIOUS navigation walks.
    List focusableList = new ArrayList();
    collectFocusable(focusableList, this);
    
    Widget closest = findFocusTarget(focusableList, focusedChild, direction);
    // Strict check example: with a focused child at y=100 and height 20, a target at y=130 differs
    // by 30 and is rejected.
    if (focusedChild != null && closest != null && strictNavigation) {
      if (direction == Direction.LEFT || direction == Direction.RIGHT) {
        float y = focusedChild.getPosition().y;
        float closestY = closest.getPosition().y;
        if (Math.abs(y - closestY) > focusedChild.getHeight()) {
          closest = null;
        }
      }
    }
    // This branch also runs when the search returns the already focused child. In that case
    // fallback navigation may move focus elsewhere.
    if (closest != null && !closest.equals(focusedChild)) {
      clearFocus();
      focusedChild = closest;
      focusedChild.showTooltip();
    } 
    else if (fallbackNavigation) {
      Widget fallback = findFallbackTarget(focusableList, focusedChild, direction);
      // Focus is cleared even when no fallback is found, so the window can end up with no focused
      // child.
      clearFocus();
      if (fallback != null) {
        focusedChild = fallback;
        focusedChild.showTooltip();
      }
    }
  }
  
  /**
   * Collects all focusable elements in parent.
   */
  private void collectFocusable(List focusableList, Widget parent) {
    // Recursion continues under widgets that are themselves not focusable or are disabled, so
    // their descendants can still be collected.
    List children2 = parent.getChildren();
    for (Iterator iterator = children2.iterator(); iterator.hasNext();) {
      Widget child = (Widget) iterator.next();
      if (child.isFocusable() && child.isEnabled()) {
        focusableList.add(child);
      }
      // The child is added before its own descendants, which gives pre-order.
      collectFocusable(focusableList, child);
    }
  }
  
  /**
   * Focus ring implementation.
   * @param focusable         list of focus-able children
   * @param currentFocus      current focus-able component
   * @param direction         search direction
   * @return currentFocus     the next component or NULL if none is found
   */
  public static Widget findFocusTarget(List focusable, Widget currentFocus, Direction direction) {
    
    // find closest to direction
    float currentX;
    // With nothing focused, the search starts from a corner of a 1024x768 area: (0,0) for UP,
    // (1024,768) for LEFT, (1024,0) for PREVIOUS, and (0,768) for all other directions.
    float currentY;
    
    // set default point at first inputtable item
    if (currentFocus == null) {
      if (direction == Direction.UP) {
        // start upper left corner
        currentX = 0;
        currentY = 0;
      }
      else if (direction == Direction.LEFT) {
        // start bottom right corner
        currentX = 1024;
        currentY = 768;
      }
      else if (direction == Direction.PREVIOUS) {
        currentX = 1024;
        currentY = 0;
      }
      else {
        // start lower left corner
        currentX = 0;
        currentY = 768;
      }
    }
    else {
      currentX = currentFocus.getPosition().x;
      currentY = currentFocus.getPosition().y;
    }

    List candidates;
    // Left and right filter on x. Every other direction filters on y, and NEXT and PREVIOUS ignore
    // the coordinate and use list order instead.
    if (direction == Direction.LEFT || direction == Direction.RIGHT) {
      candidates = filterCandidates(focusable, currentFocus, currentX, direction);
    }
    else {
      candidates = filterCandidates(focusable, currentFocus, currentY, direction);
    }
    // A scale of 3 weights the off-axis distance, so targets in line with the movement win over
    // nearer diagonal ones.
    int scale = 3;
    return findClosest(candidates, currentX, currentY, scale, direction);
  }
  
  /**
   * Focus ring implementation.
   * @param focusable         list of focus-able children
   * @param currentFocus      current focus-able component
   * @param direction         search direction
   * @return currentFocus     the next component or NULL if none is found
   */
  public static Widget findFallbackTarget(List focusable, Widget currentFocus, Direction direction) {
    
    // find closest to direction
    float currentX;
    float currentY;
    
    // set default point at first inputtable item
    if (currentFocus == null) {
      // With nothing focused, the start is (0,0) for UP, (1024,768) for LEFT, and (0,768)
      // otherwise.
      if (direction == Direction.UP) {
        // start upper left corner
        currentX = 0;
        currentY = 0;
      }
      else if (direction == Direction.DOWN) {
        // start lower left corner
        currentX = 0;
        currentY = 768;
      }
      else if (direction == Direction.LEFT) {
        // start bottom right corner
        currentX = 1024;
        currentY = 768;
      }
      else {
        currentX = 0;
        currentY = 768;
      }
    }
    else {
      currentX = currentFocus.getPosition().x;
      currentY = currentFocus.getPosition().y;
    }

    int scale = 3;
    // Each direction searches from the opposite edge, which wraps around. From a focused widget at
    // x=300, UP measures from (300,0), so a widget at (300,50) scores 2500 while one at (250,0)
    // scores 22500.
    if (direction == Direction.UP) {
      return findClosest(focusable, currentX, 0, scale, direction);
    }
    else if (direction == Direction.DOWN) {
      return findClosest(focusable, currentX, 768, scale, direction);
    }
    else if (direction == Direction.LEFT) {
      return findClosest(focusable, 1024, currentY, scale, direction);
    }
    else if (direction == Direction.NEXT) {
      // NEXT and PREVIOUS return list elements directly, without the visibility check that
      // findClosest applies.
      if (focusable.size() > 0) {
        return (Widget) focusable.get(focusable.size() - 1);
      } 
      return null;
    }
    else if (direction == Direction.PREVIOUS) {
      // PREVIOUS takes the first element, or the second-to-last if the first is already focused
      // and at least two exist.
      Widget widget = null;
      if (focusable.size() > 0) {
        widget = (Widget) focusable.get(0);
        if (widget.equals(currentFocus)) {
          if (focusable.size() >= 2) {
            widget = (Widget) focusable.get(focusable.size() - 2);
          }
        }
      }
      return widget;
    }
    else {

      // default search from the left edge
      return findClosest(focusable, 0, currentY, scale, direction);
    }
  }
  
  /**
   * Collects the candidates that lie in the search direction.
   * @param focusable         list of focus-able children
   * @param currentFocus      current focus-able component
   * @param currentPosition   coordinate to compare against
   * @param direction         search direction
   * @return the candidates, possibly empty
   */
  public static List filterCandidates
       (List focusable, Widget currentFocus, float currentPosition, Direction direction) {

    // Each widget is tested against one direction only. y grows upward here, so UP keeps larger y
    // values, matching the title bar placed near size.height.
    List candidates = new ArrayList();
    for (int i = 0; i < focusable.size(); i++) {
      Widget widget = (Widget) focusable.get(i);

      // coordinate calculations
      if (direction == Direction.RIGHT && widget.getPosition().x > currentPosition) {
        candidates.add(widget);
      }
      else if (direction == Direction.LEFT && widget.getPosition().x < currentPosition) {
        candidates.add(widget);
      }
      else if (direction == Direction.UP && widget.getPosition().y > currentPosition) {
        candidates.add(widget);
      }
      else if (direction == Direction.DOWN && widget.getPosition().y < currentPosition) {
        candidates.add(widget);
      }
      
      // list order based next/previous navigation
      else if (direction == Direction.NEXT) {
        // NEXT yields the element just before the focused one in list order, and PREVIOUS the
        // element just after. With no focus, each yields the first element. A focused widget
        // absent from the list yields none.
        if (currentFocus == null) {
          // no focus yet: take the first element
          candidates.add(widget);
          break;
        }
        else if (currentFocus.equals(widget)) {
          // The focused widget at index 0 has no predecessor, so the result is empty.
          if (i - 1 >= 0) {
            candidates.add((Widget) focusable.get(i - 1));
          }
          break;
        }
      }
      else if (direction == Direction.PREVIOUS) {
        if (currentFocus == null) {
          // no focus yet: take the first element
          candidates.add(widget);
          break;
        }
        else if (currentFocus.equals(widget)) {
          if (i + 1 < focusable.size()) {
            candidates.add((Widget) focusable.get(i + 1));
          }
          break;
        }
      }
    }
    return candidates;
  }

  /**
   * Find the nearest child to target given a pre-defined combination of parameters.
   * @return NULL if none are found
   */
  public static Widget findClosest
       (List focusable, float currentX, float currentY, int scale,
        Direction direction) {

    // A linear scan for the smallest weighted squared distance. Ties keep the earlier widget, and
    // an empty or all-hidden list returns null.
    Widget closest = null;
    float closestDistance = 0;
    for (Iterator iterator = focusable.iterator(); iterator.hasNext();) {
      Widget child = (Widget) iterator.next();
      
      // skip hidden components
      if (!child.isVisible()) {
        continue;
      }

      // Example for RIGHT from (0,0): (100,10) scores 10000+900=10900, while (60,40) scores
      // 3600+14400=18000, so (100,10) wins.
      float dx = child.getPosition().x - currentX;
      float dy = child.getPosition().y - currentY;
      
      // position preference for directions
      if (direction == Direction.UP || direction == Direction.DOWN) {
        // Vertical moves scale dx, and every other direction scales dy.
        dx *= scale;
      }
      else {
        dy *= scale;
      }
      
      float distance = dx * dx + dy * dy;
      if (closest == null || distance < closestDistance) {
        closest = child;
        closestDistance = distance;
      }
    }
    return closest;
  }

  /**
   * Invisible windows, consumed events and windows that aren't accepting events ignore keys; any
   * Exception is rethrown unchecked with a tree dump.
   */
  public void dispatchEvent(KeyboardEvent event) {
    try {
      if (!isVisible() || event.isConsumed()) {
        return;
      }
      
      // check if window is accepting input
      if (!acceptingEvents) {
        return;
      }
      
      // with key 56 or 184 held, the children get the event first in reverse order
      boolean topDown = event.isKeyDown(Keyboard.KEY_LMENU) || event.isKeyDown(Keyboard.KEY_RMENU);
      // This reverse pass runs before dispatchKey, which still runs afterwards even if the pass
      // consumed the event.
      if (topDown) {
        for (int i = children.size() - 1; i >= 0 && !event.isConsumed(); i--) {
          Widget child = (Widget) children.get(i);
          child.dispatchEventReverse(event);
        }
      }
      dispatchKey(event);

      // arrow keys and tab move the focus
      handleArrowKeys(event);
    }
    catch (Exception e) {
      StringBuilder msg = new StringBuilder("WindowManager.onKeyEvent()")
          .append("\n");
      msg.append(new StringBuilder("   KeyEvent: ").append(event.toString()).toString()).append("\n");
      msg.append("   Window: ");
      dumpTree(msg, 5, "\n      ");
      msg.append("\n");
      throw new UncheckedWrappedException(msg.toString(), e);
    }
  }
  
  /**
   * The focused child always gets the key. The other content children follow from last to first
   * until the event is consumed, and every decoration then gets it regardless of consumption.
   */
  protected void dispatchKey(KeyboardEvent event) {
    
    // dispatch to focused child first
    if (focusedChild != null) {
      focusedChild.onKey(event);
    }
    
    // dispatch to the other window elements
    for (int i = children.size() - 1; i >= 0 && !event.isConsumed(); i--) {
      Widget child = (Widget) children.get(i);
      // The focused child is skipped here so it doesn't receive the key twice.
      if (child == focusedChild) {
        continue;
      }
      child.onKey(event);
    }
    
    // dispatch to title bar
    for (int i = 0; i < children2.size(); i++) {
      Widget child = (Widget) children2.get(i);
      child.onKey(event);
    }
  }
  
  /**
   * Only unconsumed presses move focus, and each handled key clears the event.
   */
  protected void handleArrowKeys(KeyboardEvent event) {

    // key codes: 200 up, 208 down, 203 left, 205 right, 15 tab, 42/54 shift
    if (event.isPressed() && !event.isConsumed()) {
      // Arrows are tested before the shift branch, so shift plus an arrow still moves in that
      // direction.
      if (event.getKeyCode() == Keyboard.KEY_UP) {
        moveFocus(Direction.UP);
        event.clearState();
      }
      else if (event.getKeyCode() == Keyboard.KEY_DOWN) {
        moveFocus(Direction.DOWN);
        event.clearState();
      }
      else if (event.getKeyCode() == Keyboard.KEY_LEFT) {
        moveFocus(Direction.LEFT);
        event.clearState();
      }
      else if (event.getKeyCode() == Keyboard.KEY_RIGHT) {
        moveFocus(Direction.RIGHT);
        event.clearState();
      }
      else if (event.isKeyDown(Keyboard.KEY_LSHIFT) || event.isKeyDown(Keyboard.KEY_RSHIFT)) {
        // Shift with any key other than tab does nothing, so shift+tab goes PREVIOUS and plain tab
        // goes NEXT.
        if (event.getKeyCode() == Keyboard.KEY_TAB) {
          moveFocus(Direction.PREVIOUS);
          event.clearState();
        }
      }
      else if (event.getKeyCode() == Keyboard.KEY_TAB) {
        moveFocus(Direction.NEXT);
        event.clearState();
      }
    }
  }

  /**
   * True only when the widget is the focused child and this window holds manager focus. The widget
   * must be non-null.
   */
  public boolean hasFocusWithin(Widget widget) {
    // check window focus
    if (widget.equals(focusedChild)) {
      if (windowManager.isFocused(this)) {
        return true;
      }
    }
    return false;
  }
  
  public void clearFocus() {
    if (focusedChild != null) {
      Widget widget = focusedChild;
      // The field is cleared before hideTooltip, so anything reached from that call sees no
      // focused child.
      focusedChild = null;
      widget.hideTooltip();
    }
  }
  
  public Widget getRoot() {
    return focusedChild;
  }

  public boolean isFocused() {
    return windowManager.isFocused(this);
  }

  /**
   * Makes the widget the focused child, or clears focus when it is null, and always returns true.
   * An already focused widget returns early without re-activating.
   */
  public boolean hasFocusWithinParent(Widget widget) {
    if (widget != null) {
      if (widget.equals(focusedChild)) {
        return true;
      }
    }
    
    // clear previous focus (marks tooltip hidden)
    clearFocus();
    focusedChild = widget;
    if (focusedChild != null) {
      focusedChild.showTooltip();
    }
    return true;
  }
  
  public boolean requestFocus() {
    return windowManager.requestFocus(this);
  }

  /**
   * The preferred size is the largest child extent (position plus preferred size) plus the border
   * insets, raised to minimumSize. A child at (10,20) sized 100x50 gives 110x70, and insets of
   * 4/4/20/4 make it 118x94.
   */
  protected void computePreferredSize() {
    Dimension maxSize = new Dimension();
    Dimension widgetSize = new Dimension();
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      Widget child = (Widget) iterator.next();
      widgetSize.setSize(child.getPreferredSize());
      widgetSize.width += child.getPosition().x;
      widgetSize.height += child.getPosition().y;
      if (widgetSize.width > maxSize.width) {
        maxSize.width = widgetSize.width;
      }
      if (widgetSize.height > maxSize.height) {
        maxSize.height = widgetSize.height;
      }
    }
    if (border != null) {
      Insets insets = border.getMargins();
      maxSize.width += insets.left + insets.right;
      maxSize.height += insets.top + insets.bottom;
    }
    maxSize.width = Math.max(maxSize.width, minimumSize.width);
    maxSize.height = Math.max(maxSize.height, minimumSize.height);
    preferredSize = maxSize;
  }

  /**
   * The preferred size never drops below this; (0, 0) until set.
   */
  public void setMinimumSize(Dimension minimum) {
    minimumSize.setSize(minimum);
    notifyChange(ChangeType.PREFERRED_SIZE, true, false);
  }

  public Dimension getClientSize() {
    // reuses a shared instance
    clientSize.setSize(getSize());
    // The size minus the border insets, clamped at zero when the window is smaller than its
    // decorations.
    if (border != null) {
      Insets insets = border.getMargins();
      clientSize.width -= insets.left + insets.right;
      clientSize.height -= insets.top + insets.bottom;
    }
    if (clientSize.width < 0) {
      clientSize.width = 0;
    }
    if (clientSize.height < 0) {
      clientSize.height = 0;
    }
    return clientSize;
  }
  
  public Dimension getDecorationSize() {
    // A new instance each call; it stays (0,0) without a border.
    decorationSize = new Dimension();
    if (border != null) {
      Insets insets = border.getMargins();
      decorationSize.width = insets.left + insets.right;
      decorationSize.height = insets.top + insets.bottom;
    }
    return decorationSize;
  }
  
  public void setSize(int width, int height) {

    // unchanged size
    if (size.width == width && size.height == height) {
      return;
    }

    // A hidden window ignores resizing, which keeps the 1024x768 size that reset gave it.
    if (hidden) {
      return;
    }

    // update size
    super.setSize(width, height);
    
    // forward full size
    if (topBar != null) {
      // The top bar spans the full width and sits at the top edge, since y grows upward.
      topBar.setSize(width, border.getMargins().top);
      topBar.setPosition(0, height - topBar.getHeight());
    }
    
    if (titleLabel != null) {
      int titleX = border.getMargins().left + ServiceLocator.getPadding();
      layoutTitleBar();
      // Centers the label vertically in the top margin band. For a height of 300, a top margin of
      // 24 and a label of 16, y = 276 + 4 = 280.
      titleLabel.setPosition(titleX, size.height - border.getMargins().top
          + (border.getMargins().top - titleLabel.getHeight()) / 2);
    }

    // Right-aligned inside the right margin and padding, and vertically centered in the top band
    // by its preferred height.
    if (closeButton != null) {
      int x = size.width - closeButton.getWidth() - border.getMargins().right - ServiceLocator.getPadding();
      int y = size.height - border.getMargins().top / 2 - closeButton.getPreferredSize().height / 2;
      closeButton.setPosition(x, y);
    }
  }

  /**
   * Gives the title the width between the margins, minus the padding on both sides and minus the
   * close button's width if it is enabled. With a width of 300, margins of 4, padding of 5 and a
   * 20-wide button, that is 262; the result is clamped at zero.
   */
  private void layoutTitleBar() {

    int namePadding = border.getMargins().left + ServiceLocator.getPadding();
    int nameWidth = getWidth() - namePadding - border.getMargins().right;
    nameWidth -= ServiceLocator.getPadding();
    if (closeButton != null && closeButton.isEnabled()) {
      nameWidth -= closeButton.getWidth();
    }
    if (nameWidth < 0) {
      nameWidth = 0;
    }
    titleLabel.setSize(nameWidth, titleLabel.getPreferredSize().height);
    titleLabel.setContentSize(titleLabel.getSize());
  }

  public boolean isModal() {
    return modal;
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void reset(boolean hidden) {
    // Resize and move run before hidden is assigned, because both are ignored while it is true.
    // For the same reason, reset(false) on an already hidden window unhides it without resizing
    // it.
    setSize(1024, 768);
    setPosition(0, 0);
    // Hiding also turns off autoLayout.
    this.hidden = hidden;
    if (this.hidden) {
      autoLayout = false;
    }
  }
  
  /**
   * Unchanged and hidden positions are ignored. Otherwise the layout view moves too, and every
   * decoration refreshes its absolute position.
   */
  public void setPosition(int x, int y) {

    // unchanged position
    if (position.x == x && position.y == y) {
      return;
    }
    
    if (hidden) return;
    super.setPosition(x, y);

    if (layout != null) {
      layout.setPosition(x, y);
      for (Iterator iterator = children2.iterator(); iterator.hasNext();) {
        Widget child = (Widget) iterator.next();
        child.updateAbsolutePosition();
      }
    }
  }
  
  public void setVisible(boolean shown) {
    if (visible == shown) {
      return;
    }

    // update visible object
    super.setVisible(shown);
    
    // add to or remove from manager
    if (visible) {
      // A registered window is suppressed in the manager before being added when it is shown, and
      // unsuppressed after being removed when it is hidden.
      if (registered) {
        windowManager.suppressWindow(this);
      }
      
      windowManager.addWindow(this);
    }
    else {
      // Hiding deactivates only the focused child's tooltip; focusedChild itself is kept.
      if (focusedChild != null) {
        focusedChild.hideTooltip();
      }
      windowManager.removeWindow(this);
      
      if (registered) {
        windowManager.unsuppressWindow(this);
      }
    }
    
    if (listener2 != null) {
      listener2.handle(new ActionInfo(visible? UiEventType.WINDOW_VISIBLE : UiEventType.WINDOW_INVISIBLE));
    }
  }
  
  public UiWindow getParent2() {
    return parent2;
  }
  
  /**
   * Also refreshes windowManager, which is how the untitled constructor gets its manager.
   */
  public void setParent(UiWindow parent) {
    this.parent2 = parent;
    this.windowManager = WindowManager.getInstance();
  }

  /**
   * Activates once per activation, propagates activation to the focused child, and reports FOCUSED
   * to the listener.
   */
  public void showTooltip() {

    // notify only once per activation
    if (activated) {
      return;
    }
    activated = true;
    deactivated = false;

    super.showTooltip();
    if (focusedChild != null) {
      focusedChild.showTooltip();
    }
    
    if (listener2 != null) {
      listener2.handle(new ActionInfo(UiEventType.FOCUSED));
    }
  }
  
  /**
   * Deactivates once per deactivation. FOCUS_LOST is reported only while the manager still counts
   * this window as focused.
   */
  public void hideTooltip() {

    // notify only once per de-activation
    if (deactivated) {
      return;
    }
    deactivated = true;
    activated = false;

    super.hideTooltip();

    if (!isFocused()) {
      return;
    }
    
    if (listener2 != null) {
      listener2.handle(new ActionInfo(UiEventType.FOCUS_LOST));
    }
  }

  public void setListener(ActionEventListener listener) {
    this.listener2 = listener;
  }

  /**
   * Always false, so subclasses decide whether to handle key presses.
   */
  public boolean handleKeyPress(int keyCode) {
    return false;
  }

  /**
   * Requires a titled window, since untitled ones have no titleLabel. The width is recomputed
   * after the text changes.
   */
  public void setTitle(String title) {
    titleLabel.setText(title);
    layoutTitleBar();
  }

  public String getTitle() {
    return (titleLabel != null) ? titleLabel.getText() : null;
  }

  /**
   * Requires a titled window. The title is relaid out so it frees or reserves the button's width.
   */
  public void setCloseButtonVisible(boolean visible) {
    closeButton.setEnabled(visible);
    closeButton.setVisible(visible);
    layoutTitleBar();
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = dragEnabled;
  }

  public UiWindow getWindow() {
    return this;
  }

  /**
   * Takes effect at once in the manager, whether or not the window is visible.
   */
  public void setRegistered(boolean registered) {
    this.registered = registered;
    if (registered) {
      windowManager.suppressWindow(this);
    }
    else {
      windowManager.unsuppressWindow(this);
    }
  }

  public int getZOrder() {
    return zOrder;
  }

  /**
   * The manager re-sorts its windows right away so the new order applies.
   */
  public void setZOrder(int zOrder) {
    this.zOrder = zOrder;
    windowManager.sortWindows();
  }

  public RgbaColor getFocusedStyle() {
    return focusedStyle;
  }
  
  public void setUnfocusedStyle(RgbaColor unfocusedStyle) {
    this.unfocusedStyle = unfocusedStyle;
  }

  public void setStrictNavigation(boolean strict) {
    this.strictNavigation = strict;
  }
  
  public void setFallbackNavigation(boolean fallback) {
    this.fallbackNavigation = fallback;
  }

  public RgbaColor getUnfocusedStyle() {
    return unfocusedStyle;
  }
  
  public void setFocusedStyle(RgbaColor focusedStyle) {
    this.focusedStyle = focusedStyle;
  }

  public boolean isAutoLayout() {
    return autoLayout;
  }

  public void setAutoLayout(boolean autoLayout) {
    this.autoLayout = autoLayout;
  }

  public Alignment getSizePolicy() {
    return sizePolicy;
  }
  
  public void setSizePolicy(Alignment alignment) {
    this.sizePolicy = alignment;
  }

  /**
   * Null-checked, so it is harmless on untitled windows, unlike setCloseButtonVisible.
   */
  public void setCloseButtonEnabled(boolean enabled) {
    if (closeButton != null) {
      closeButton.setEscapeEnabled(enabled);
    }
  }
}
