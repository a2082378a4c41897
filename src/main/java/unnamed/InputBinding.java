/*
 * Abstract binding to a single input on a device. matches hands this binding's device and code to
 * the action for comparison, and isKey checks for one keyboard code.
 */
package unnamed;

public abstract class InputBinding {

  public abstract InputDevice getDevice();
  public abstract boolean isPressed();
  public abstract boolean isHeld();
  public abstract int getCode();
  public abstract void clearState();

  public boolean matches(InputAction action) {
    return action.matches(getDevice(), getCode());
  }

  public boolean isKey(int keyCode) {
	  if (getDevice() == InputDevice.KEYBOARD && getCode() == keyCode) 
		  return true;
	  return false;
  }

}
