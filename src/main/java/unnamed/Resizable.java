package unnamed;

/**
 * Takes a new size or a new scale.
 */
public interface Resizable {

    /**
     * Applies a new size, with or without animation.
     */
    public void setSize(int width, int height, boolean animated);

    public void setScale(float scale);
}
