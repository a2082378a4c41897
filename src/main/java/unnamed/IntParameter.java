/*
 * Option item that takes an integer argument: validate parses it and stores it for getValue.
 */
package unnamed;

public class IntParameter extends OptionItem {
  private int value;
  
  public IntParameter(String name, String description) {
    super(name, description);
  }
  
  @Override
  public KeyPair []complete(String others) {
    return null;
  }
  
  @Override
  public boolean validate(ColorOption parent, String arg) {
    try {
      // On failure, value keeps its previous content (0 if nothing has parsed yet), and an error
      // message is passed to parent with false.
      value = Integer.parseInt(arg);
    } catch (NumberFormatException ex) {
      parent.setOption("Parameter " + getName() + " must be an integer. " +
                       arg + " is not a valid integer", false);
      return false;
    }
    return true;
  }
  
  public int getValue() {
    return value;
  }
}
