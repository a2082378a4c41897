package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * Root for all windows in the world. Will be passed events in order to facilitate
 * the firing of other events. Automatically manages window overlapping and focus.
 */
public class WindowManager implements EventCallback, KeyboardListener {
	/**
	 * Sorts the window list; the last element is treated as topmost by mouse dispatch and focus
	 * fallback.
	 */
	final Comparator windowOrder;
	/** Orders the window animations. */
	private final Comparator dockOrder;
	// global instance
	private static WindowManager instance;
	// all windows that should be displayed
	private List windows;

	// recycled
	private List windowsSnapshot;
	// windows that also receive keyboard events the focused window did not consume
	private List suppressedWindows;
	// windows animating in
	private List animatedWindows;
	// windows that have disappeared but are still animating out
	private List retiringWindows;
	// timers to cycle refocus animation
	private Delay focusInTimer;
	private Delay focusOutTimer;
	// focused window and its saved styles
	UiWindow focusedWindow;
	private RgbaColor focusStartPos;
	private RgbaColor focusEndPos;
	// refocus requested but not completed
	private boolean refocusPending;

	/**
	 * Don't ever instantiate me.
	 */

	private WindowManager() {
		this.windowOrder = new NodeComparator(this);
		this.dockOrder = new ValueComparator(this);
		this.windows = new ArrayList();
		this.windowsSnapshot = new ArrayList();
		this.suppressedWindows = new ArrayList();
		this.animatedWindows = new ArrayList();
		this.retiringWindows = new ArrayList();
		this.focusInTimer = new Delay(TimeUnits.framesFromMillis(500.0f));
		this.focusOutTimer = new Delay(TimeUnits.framesFromMillis(260.0f));
		Keyboard.enableRepeatEvents(true);
	}

	/**
	 * Gets the single instance of this class, creating it on the first call.
	 * @return Never null. Synchronized.
	 */

	public static WindowManager getInstance() {
		// Creation and lookup share one lock so two threads never build two managers.
		synchronized (WindowManager.class) {
			if (instance == null) {
				instance = new WindowManager();
			}
			return instance;
		}
	}

	/**
	 * Not synchronized; the next getInstance call builds a fresh manager with empty lists.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public void closeAllWindows() {
		ArrayList windowsClone = new ArrayList(this.windows); // cloned as removeWindow removes from windows during iteration


		for (Iterator it = windowsClone.iterator(); it.hasNext();) {
			UiWindow window = (UiWindow)it.next();
			removeWindow(window);
		}

	}

	/**
	 * The focused window sees the event first; suppressed windows only get what it left
	 * unconsumed.
	 */
	public void onKey(final KeyboardEvent e) {
		if (focusedWindow != null) {
			focusedWindow.dispatchEvent(e);
		}

		// A modal focused window keeps keyboard events from every other window, consumed or not.
		if (focusedWindow != null && this.focusedWindow.isModal()) {
			return;
		}

		if (!e.isConsumed()) {
			for (int i = 0; i < suppressedWindows.size() && !e.isConsumed(); i++) {
				final UiWindow window = (UiWindow)suppressedWindows.get(i);
				// A window may unsuppress itself while handling the event; stepping back keeps the
				// next window from being skipped.
				final int size = suppressedWindows.size();
				window.dispatchEvent(e);

				if (size > suppressedWindows.size()) 
					i--;
			}
		}
	}

	/**
	 * Dispatches a mouse event. A press goes to the topmost window under the
	 * pointer; other events go to the visible windows. Iterates over a copy of
	 * the window list, so windows may be added or removed during dispatch.
	 * @param e the mouse event.
	 */

	public void onEvent(PointerEvent e) {
		int i;

		// Walks from the end of the list so the topmost window under the pointer wins.
		if (e.isPressed()) {
			// a press focuses the topmost window under the pointer that takes focus
			this.windowsSnapshot.clear();
			// A snapshot lets handlers add or remove windows without disturbing the loop.
			this.windowsSnapshot.addAll(this.windows);
			for (i = this.windowsSnapshot.size() - 1; i >= 0; i--) {
				final UiWindow window = (UiWindow)this.windowsSnapshot.get(i);
				if (window.isFocusable() && window.isVisible() && window.containsPoint(e.getX(), e.getY())) {
					// When focus is refused, the current focused window flashes instead.
					if (!this.requestFocus(window)) {
						startFocusTransition();
					}
					// The press is only delivered if focus actually moved to the clicked window.
					if (window == this.focusedWindow) {
						this.focusedWindow.onEvent(e);
					}
					break;
				}
			}
		} else {
			// once a window consumed the event, turn highlights off for the remaining windows
			this.windowsSnapshot.clear();
			this.windowsSnapshot.addAll(this.windows);

			for (i = this.windowsSnapshot.size() - 1; i >= 0; i--) {
				final UiWindow window = (UiWindow)this.windowsSnapshot.get(i);
				// Windows below one that consumed the event only have their hover state cleared.
				if (e.isConsumed()) {
					window.resetHover();
				} else {
					if (window.isVisible()) {
						window.onEvent(e);
					}
				}

			}
		}
	}

	/**
	 * Adding a window already in the list does nothing, even if it is retiring.
	 */
	public void addWindow(final UiWindow w) {
		final IntPoint start = new IntPoint();
		final IntPoint end = new IntPoint();
		
		if (this.containsWindow(w)) // ignore windows already added
			return;

		if (w.isAutoLayout()) {
			ScoredItem item = new ScoredItem(w);

			// Auto-layout windows slide in from a screen edge to their position.
			computeExitPath(w, start, end);
			// if the window is re-added while still retiring, pick up existing position
			for (int i = 0; i < this.retiringWindows.size(); i++) {
				final ScoredItem old = (ScoredItem)this.retiringWindows.get(i);
				// Reusing the retiring item's current position avoids a jump when a window returns
				// mid-exit.
				if (old.getWindow().equals(w)) {
					start.x = old.getX();
					start.y = old.getY();
					this.retiringWindows.remove(i);
					// Marked prepared so prepareAnimation keeps this start point instead of
					// recomputing it.
					item.setPrepared(true);
					break;
				}
			}
			item.setStartPoint(start);
			item.setEndPoint(end);
			item.start();
			this.animatedWindows.add(item);
			Collections.sort(this.animatedWindows, this.dockOrder);
			ServiceLocator.getController().playTransitionIn();
		}

		this.insertWindow(w);
	}

	/**
	 * Computes the slide-in path lazily, once per item, unless one was already set.
	 */
	private void prepareAnimation(final ScoredItem item) {
		if (item.isPrepared()) {
			return;
		}
		final IntPoint start = new IntPoint();
		final IntPoint end = new IntPoint();

		computeExitPath(item.getWindow(), start, end);
		item.setStartPoint(start);
		item.setEndPoint(end);
		item.setPrepared(true);
	}

	// inserts the window just below the focused window, or at the end of the list
	// when there is no focused window or it is the first one

	private void insertWindow(final UiWindow w) {
		int a = -1;
		if (this.focusedWindow != null) {
			a = this.windows.indexOf(this.focusedWindow);
		}
		// Index 0 is treated like no focus, so the window is appended instead of placed under it.
		if (a > 0) {
			this.windows.add(a, w);
		} else {
			this.windows.add(w);
		}

		// The sort may still move the window away from the slot chosen above.
		this.sortWindows();
	}

	private boolean containsWindow(final UiWindow w) {
		if (this.windows.contains(w)) {
			return true;
		}
		return false;
	}

	private boolean isAnimating(final UiWindow w) {
		for (int i = 0; i < this.animatedWindows.size(); i++) {
			final ScoredItem item = (ScoredItem)this.animatedWindows.get(i);
			if (item.getWindow().equals(w)) {
				return true;
			}
		}
		return false;
	}

	public void sortWindows() {
		Collections.sort(this.windows, this.windowOrder);
	}

	/**
	 * Returns true if the window was listed or still animating in.
	 */
	public boolean removeWindow(final UiWindow w) {
		final IntPoint start = new IntPoint();
		final IntPoint end = new IntPoint();

		// The path runs from the current position off screen, the reverse of the entry slide.
		computeEntryPath(w, start, end);
		// if the window is removed while still entering, start at existing animation position
		for (int i = 0; i < this.animatedWindows.size(); i++) {
			final ScoredItem item = (ScoredItem)this.animatedWindows.get(i);
			if (item.getWindow().equals(w)) {
				// A window removed mid-entry exits from where its animation currently is.
				start.x = item.getX();
				start.y = item.getY();
				break;
			}
		}

		boolean r = detachWindow(w);

		// if we remove a window that is on the screen, start a new retire animation
		if (w.isAutoLayout() && r) {
			ScoredItem item = new ScoredItem(w);
			item.setPrepared(true);
			item.setStartPoint(start);
			item.setEndPoint(end);
			item.start();
			this.retiringWindows.add(item);
			Collections.sort(this.retiringWindows, this.dockOrder);
			ServiceLocator.getController().playTransitionOut();
		}
		return r;
	}

	/**
	 * Screen is assumed to be 1024 by 768. For UNSPECIFIED the nearest edge picks the direction;
	 * on ties the later checks win, so BOTTOM beats TOP, RIGHT and LEFT.
	 */
	static void computeEntryPath(final UiWindow w, final IntPoint start, final IntPoint end) {
		Alignment alignment = w.getSizePolicy();
		if (alignment == Alignment.UNSPECIFIED) {
			// choose shortest distance to wall
			final int a = w.getPosition().x;
			// Subtracts the width, so e.g. x=900, width=100 gives 24.
			final int b = 1024 - w.getPosition().x - w.getWidth();
			final int c = w.getPosition().y;
			final int d = 768 - w.getPosition().y - w.getHeight();
			int m = Math.min(Math.min(a, b), Math.min(d, c));
			if (m == a) {
				alignment = Alignment.LEFT;
			}
			if (m == b) {
				alignment = Alignment.RIGHT;
			}
			if (m == d) {
				alignment = Alignment.TOP;
			}
			if (m == c) {
				alignment = Alignment.BOTTOM;
			}
		}

		// Path names follow this method: BOTTOM exits to y = -height, TOP to y = 768.
		switch (alignment) {
			case UNSPECIFIED:
			case TOP_BOTTOM:
			case BOTTOM:
				start.x = w.getPosition().x;
				start.y = w.getPosition().y;
				end.x = w.getPosition().x;
				end.y = -w.getHeight();
				break;
			case LEFT_RIGHT:
			case RIGHT:
				start.x = w.getPosition().x;
				start.y = w.getPosition().y;
				end.x = 1024;
				end.y = w.getPosition().y;
				break;
			case RIGHT_LEFT:
			case LEFT:
				start.x = w.getPosition().x;
				start.y = w.getPosition().y;
				end.x = -w.getWidth();
				end.y = w.getPosition().y;
				break;
			case BOTTOM_TOP:
			case TOP:
				start.x = w.getPosition().x;
				start.y = w.getPosition().y;
				end.x = w.getPosition().x;
				end.y = 768;
				break;
			default:
				break;
		}
	}

	/**
	 * Mirror of computeEntryPath: start is off screen, end is the window's position.
	 */
	static void computeExitPath(final UiWindow w, final IntPoint start, final IntPoint end) {
		Alignment alignment = w.getSizePolicy();
		if (alignment == Alignment.UNSPECIFIED) {
			// choose shortest distance to wall
			final int a = w.getPosition().x;
			final int b = 1024 - w.getPosition().x - w.getWidth();
			final int c = w.getPosition().y;
			final int d = 768 - w.getPosition().y - w.getHeight();
			// Same tie order as computeEntryPath: c is checked last, so BOTTOM wins ties.
			int m = Math.min(Math.min(a, b), Math.min(c, d));
			if (m == a)
				alignment = Alignment.LEFT;
			if (m == b)
				alignment = Alignment.RIGHT;
			if (m == d)
				alignment = Alignment.TOP;
			if (m == c)
				alignment = Alignment.BOTTOM;
		}
		switch (alignment) {
			case UNSPECIFIED:
			case TOP_BOTTOM:
			case TOP:
				start.x = w.getPosition().x;
				start.y = 768;
				end.x = w.getPosition().x;
				end.y = w.getPosition().y;
				break;
			case LEFT_RIGHT:
			case LEFT:
				start.x = -w.getWidth();
				start.y = w.getPosition().y;
				end.x = w.getPosition().x;
				end.y = w.getPosition().y;
				break;
			case RIGHT_LEFT:
			case RIGHT:
				start.x = 1024;
				start.y = w.getPosition().y;
				end.x = w.getPosition().x;
				end.y = w.getPosition().y;
				break;
			case BOTTOM_TOP:
			case BOTTOM:
				start.x = w.getPosition().x;
				start.y = -w.getHeight();
				end.x = w.getPosition().x;
				end.y = w.getPosition().y;
				break;
			default:
				break;
		}
	}

	/**
	 * Removes the window everywhere and, if it had focus, passes focus on. Returns true if it was
	 * found in the windows or animation lists.
	 */
	private boolean detachWindow(final UiWindow w) {
		boolean r;
		// The index is taken before removal, so searching below it finds the windows that were
		// underneath.
		int a = this.windows.indexOf(w);
		this.suppressedWindows.remove(w);
		r = this.windows.remove(w);
		
		for (int i = 0; i < animatedWindows.size(); i++) {
		    ScoredItem item = (ScoredItem)animatedWindows.get(i);
		    UiWindow b = item.getWindow();
		    if (b.equals(w)) {
		        r = true;
		        animatedWindows.remove(i--);
		    }
		}

		if (!r)
			return r;

		// For a window at the bottom or not listed, the whole list is searched instead.
		if (a <= 0)
			a = this.windows.size();
		if (w.equals(this.focusedWindow)) {
			this.focusedWindow.hideTooltip();
			final UiWindow parent = w.getParent2();
			UiWindow firstWindow = null;

			// try sibling
			for (int i = a - 1; i >= 0; i--) {
				final UiWindow b = (UiWindow)this.windows.get(i);
				if (b.isFocusable() && b.isVisible() && b.getParent2() == parent) {
					firstWindow = b;
					break;
				}
			}
			// try parent
			if (firstWindow == null && parent != null && this.windows.contains(parent) && parent.isFocusable() && parent.isVisible()) {
				firstWindow = parent;
			}
			// get anything
			if (firstWindow == null) {
				for (int i = a - 1; i >= 0; i--) {
					final UiWindow b = (UiWindow)this.windows.get(i);
					if (b.isFocusable() && b.isVisible()) {
						firstWindow = b;
						break;
					}

				}
			}
			if (firstWindow == null) {
				for (int i = this.windows.size() - 1; i >= 0; i--) {
					final UiWindow b = (UiWindow)this.windows.get(i);
					if (b.isFocusable() && b.isVisible()) {
						firstWindow = b;
						break;
					}
				}

			}
			this.focusedWindow = firstWindow;
			if (this.focusedWindow != null) {
				// The new focus's styles are saved so the flash animation can restore them later.
				this.focusStartPos = new RgbaColor(this.focusedWindow.getFocusedStyle());
				this.focusEndPos = new RgbaColor(this.focusedWindow.getUnfocusedStyle());
				this.focusedWindow.showTooltip();
				this.moveToFront(this.focusedWindow);
			}
		}
		return r;
	}

	/**
	 * Returns the live list; callers changing it bypass sorting and focus tracking.
	 */
	public List getWindows() {
		return this.windows;
	}

	public boolean suppressWindow(final UiWindow window) {
		// Removing first keeps each window in the list at most once.
		this.unsuppressWindow(window);
		return this.suppressedWindows.add(window);
	}

	public boolean unsuppressWindow(final UiWindow window) {
		return this.suppressedWindows.remove(window);
	}

	public void updateWindows() {
		int i;

		// Items are removed once they reach AVAILABLE; i is decremented so none are skipped.
		for (i = 0; i < this.animatedWindows.size(); i++) {
			final ScoredItem item = (ScoredItem)this.animatedWindows.get(i);
			this.prepareAnimation(item);
			item.update();
			if (item.getState() == FadeState.AVAILABLE) {
				this.animatedWindows.remove(i);
				i--;
			}
		}

		for (i = 0; i < this.retiringWindows.size(); i++) {
			final ScoredItem item = (ScoredItem)this.retiringWindows.get(i);
			item.update();
			if (item.getState() == FadeState.AVAILABLE) {
				this.retiringWindows.remove(i);
				i--;
			}
		}

		// animate focus highlight

		if (this.refocusPending && this.focusedWindow != null) {
			this.focusInTimer.tick();
			this.focusOutTimer.tick();
			if (this.focusInTimer.isExpired()) {
				this.focusedWindow.setFocusedStyle(this.focusStartPos);
				this.refocusPending = false;
			} else if (this.focusOutTimer.isExpired()) {
				this.focusOutTimer.reset();
				if (this.focusedWindow.getFocusedStyle().equals(this.focusStartPos)) {
					this.focusedWindow.setFocusedStyle(this.focusEndPos);
				} else {
					this.focusedWindow.setFocusedStyle(this.focusStartPos);
				}
			}
		}

		for (i = 0; i < this.windows.size(); i++) {
			((UiWindow)this.windows.get(i)).update();
		}
	}

	/**
	 * Draws retiring windows first, then settled windows, then entering windows on top.
	 */
	public void renderWindows(final float pt) {
		int i;

		// render windows animating out
		for (i = 0; i < this.retiringWindows.size(); i++) {
			final ScoredItem item = (ScoredItem)this.retiringWindows.get(i);
			item.update(pt);
		}

		boolean scissorOpen = false;
		for (i = 0; i < this.windows.size(); i++) {
			final UiWindow window = (UiWindow)this.windows.get(i);
			// Entering windows are drawn by their animation item, not here, so they are not drawn
			// twice.
			if (window.isVisible() && !this.isAnimating(window)) {
				if (!scissorOpen) {
					scissorOpen = true;
					// One scissor covering the 1024 by 768 screen is pushed once and popped after
					// the loop.
					GlDraw.setScissor(0, 0, 1024, 768);
				}
				window.render(pt);
			}
		}
		if (scissorOpen)
			GlDraw.popScissor();
		// render windows animating in

		// Only a focused full-screen window keeps them from being drawn; with no focus they are.
		if (this.focusedWindow != null && this.focusedWindow.isHidden()) {
			return;
		}

		for (i = 0; i < this.animatedWindows.size(); i++) {
			final ScoredItem item = (ScoredItem)this.animatedWindows.get(i);
			this.prepareAnimation(item);
			item.update(pt);
		}
	}

	public boolean isFocused(final UiWindow w) {
		if (w.equals(this.focusedWindow)) {
			return true;
		}
		return false;
	}

	/**
	 * Focuses the specified window. Throws if the window is not visible.
	 * Returns false when the window is not managed or a modal window keeps
	 * the focus.
	 * @param window the window to focus.
	 * @return whether the window has the focus.
	 */

	public boolean requestFocus(final UiWindow window) {
		// Already focused returns true even for a window that is not visible.
		if (window.equals(this.focusedWindow)) {
			return true;
		}

		if (!window.isVisible()) {
			throw new IllegalStateException("Windows must be visible to request focus.");
		}
		if (this.containsWindow(window) && window.isVisible()) {
			if (this.focusedWindow != null) {
				// A modal focus only yields to its own children or to modal siblings sharing its
				// parent.
				if (this.focusedWindow.isModal() && !this.focusedWindow.equals(window.getParent2())) {
					// only allow same modal parents to modal children
					if (this.focusedWindow.getParent2() == null || this.focusedWindow.getParent2() != window.getParent2() || !window.isModal()) {
						return false;
					}
				}
			}
			final UiWindow oldFocus = this.focusedWindow;
			if (oldFocus != null) {
				oldFocus.hideTooltip();
				// Restores the old window's saved styles in case a flash left it with the other
				// style.
				oldFocus.setFocusedStyle(this.focusStartPos);
				oldFocus.setUnfocusedStyle(this.focusEndPos);
			}

			this.focusedWindow = window;
			this.focusStartPos = new RgbaColor(this.focusedWindow.getFocusedStyle());
			this.focusEndPos = new RgbaColor(this.focusedWindow.getUnfocusedStyle());
			this.moveToFront(this.focusedWindow);
			this.focusedWindow.showTooltip();
			return true;
		}
		return false;
	}

	/**
	 * Starts the flash on the focused window; does nothing without one.
	 */
	private void startFocusTransition() {
		if (this.focusedWindow == null) {
			return;
		}
		this.refocusPending = true;
		this.focusInTimer.reset();
		this.focusOutTimer.reset();
		this.focusedWindow.setFocusedStyle(this.focusEndPos);
		ServiceLocator.getController().playErrorSound();
	}

	/**
	 * Re-adds the window at the end, but the sort gets the final say on its place.
	 */
	private boolean moveToFront(final UiWindow window) {
		if (!this.windows.contains(window)) {
			return false;
		}
		this.windows.remove(window);
		this.windows.add(window);
		this.sortWindows();
		return true;
	}

	public UiWindow getFocused() {
		return this.focusedWindow;
	}

}
