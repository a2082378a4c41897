/*
 * Callback receiving a string together with its integer x and y position.
 */
package unnamed;

public interface PositionedTextListener {

  public void onStringAt(String s, int x, int y);

}
