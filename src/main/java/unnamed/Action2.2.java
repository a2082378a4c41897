package unnamed;

/**
 * Single parameterless action callback.
 */
public interface Action2
{
    public void perform();
}
