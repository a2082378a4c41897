package unnamed;

import javax.swing.JComponent;

/**
 * Interface for reading and writing to components holding configurable values.
 */
public interface ValueComponent
{
    /**
     * Returns the value displayed by this component.
     * @return The value this component is holding.
     */
    public Object getValue();
    
    /**
     * Sets the value this component is holding.
     * @param value The value to apply to this component.
     */
    public void setValue(Object value);
    
    /**
     * Returns this component.
     * @return The component.
     */
    public JComponent getComponent();
}
