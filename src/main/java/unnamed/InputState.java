/*
 * Tracks which keys and mouse buttons are held, plus idle timers, for one game client, and
 * forwards every input to the client's UI manager. Key and mouse handlers update the state arrays
 * and reset the timers before building a KeyboardEvent or PointerEvent. tick advances both timers
 * by the frame time. isIdle combines the mouse timer, held buttons and a warmup counter.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the collective input state for the current frame of input.
 */
public class InputState {
  private Game client;
  /**
   * Indexed directly by code: onKeyEvent, isKeyDown and isMouseDown throw for codes outside
   * 0..255, while onMouseEvent skips out-of-range buttons.
   */
  private boolean keyDown[] = new boolean[256];
  private boolean mouseDown[] = new boolean[256];
  private boolean firstFrame = true; // we miss the first mouse event....
  private int lastKey;
  private double lastPressTime;
  private double pressTime;
  /**
   * Decremented by key events and set back to 3 by mouse presses and by reset; isIdle reports
   * false while it is above zero.
   */
  private int warmupFrames = 3;
  private float timeSinceKey = 0;
  private float timeSinceMouse = 0;

  public InputState(Game client1) {
    client = client1;
  }

  public Game getClient() {
    return client;
  }

  public void tick(float frameTime) {
    timeSinceKey += frameTime;
    timeSinceMouse += frameTime;
  }

  /**
   * Resets this input state
   */
  public void reset() {
    timeSinceKey = 0;
    timeSinceMouse = 0;
    warmupFrames = 3;
    clearKeys();
    clearMouse();
  }

  public void clearMouse() {
    Arrays.fill(mouseDown, false);
  }

  public void clearKeys() {
    Arrays.fill(keyDown, false);
  }

  public void onKeyEvent(int keyCode, char ch, boolean down, boolean isModifer) {
    if(warmupFrames > 0) {
      warmupFrames--;
    }

    timeSinceKey = 0;
    keyDown[keyCode] = down;

    KeyboardEvent event = new KeyboardEvent(this, keyCode, ch, down, isModifer);
    getClient().getUiManager().onKey(event);
  }

  public void onMouseEvent(int button, boolean down, int x, int y, int wheel) {
    // A mouse event also resets the key timer, so getTimeSinceKey measures time since any input.
    timeSinceKey = 0;

    timeSinceMouse = 0;
    if(button >= 0 && button < mouseDown.length) {
      mouseDown[button] = down;
    }

    // FIXME: This is pretty clunky. Clean this up somehow.
    if(firstFrame) {
      firstFrame = false;
      return;
    }

    boolean doubleClick = false;
    // Only a press with a button other than -1 takes part in double-click timing.
    if(button != -1 && down) {
      warmupFrames = 3;

      if(this.lastKey == button) {
        this.lastKey = button;

        pressTime = Clock.now();
        // A press within 400 Clock units of the recorded press is a double click, and
        // lastPressTime then drops to 0. For example, presses at 1000 and 1300 differ by 300 and
        // count as a double click, but a third press at 1500 is 1500 from 0 and starts a new pair.
        double timeSinceLastClick = pressTime - lastPressTime;
        if(timeSinceLastClick <= 400) {
          doubleClick = true;
          lastPressTime = 0;
        }
        else {
          lastPressTime = pressTime;
        }
      }
    }
    PointerEvent event = PointerEvent.create(this, button, down, x, y, wheel, doubleClick);
    getClient().getUiManager().onEvent(event);
  }

  /**
   * Returns the time since the last key or mouse event.
   */
  public float getTimeSinceKey() {
    return timeSinceKey;
  }

  public float getTimeSinceMouse() {
    return timeSinceMouse;
  }

  public boolean isAnyMouseDown() {
    for(int i = 0; i < mouseDown.length; i++) {
      if(mouseDown[i]) {
        return true;
      }
    }
    return false;
  }

  public boolean isKeyDown(int keyCode) {
    return keyDown[keyCode];
  }

  public boolean isMouseDown(int button) {
    return mouseDown[button];
  }

  /**
   * Is any input mapped to the specified action currently down?
   */
  public boolean isAnyDown(InputAction action) {
    // Returns on the first mapped source that is down; sources of any other kind fall through the
    // switch.
    List inputSources = action.getInputSources();
    for(int i = 0; i < inputSources.size(); i++) {
      final InputSource source = (InputSource) inputSources.get(i);
      switch(source.getSource()) {
      case KEYBOARD:
        if(keyDown[source.getCode()]) {
          return true;
        }
        break;
      case MOUSE:
        if(mouseDown[source.getCode()]) {
          return true;
        }
        break;
      }
    }
    return false;
  }

  /**
   * Has there been no input recently?
   *
   * @return true if there is no input - no keyboard, no mouse.
   */
  public boolean isIdle() {
    // Idle requires more than 2000 time units since the last mouse event, no held mouse button and
    // warmupFrames at zero; the key timer is not consulted.
    if(getTimeSinceMouse() > 2000) {
      if(isAnyMouseDown()) {
        return false;
      }
      if(warmupFrames > 0) {
        return false;
      }
      return true;
    }
    return false;
  }
}
