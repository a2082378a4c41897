package unnamed;

/**
 * A source for text that may change.
 */
public interface TextSource 
{
    /**
     * Get the string to display.
     * 
     * @return a string
     */
    CharSequence getText();
}
