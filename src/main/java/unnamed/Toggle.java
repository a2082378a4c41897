/*
 * Abstract switch: subclasses implement isEnabled and toggle.
 */
package unnamed;

public abstract class Toggle {
    public abstract boolean isEnabled();
    
    public abstract void toggle();
}
