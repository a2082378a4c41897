package unnamed;

/**
 * An entity settings group; stores placement data and flags.
 */
public class PlacementSettings
{
    /** The target */
    LaserTarget target;

    /** The x coordinate */
    float x;

    /** The y coordinate */
    float y;

    /** The entity scale */
    float scale;

    /** The entity visible flag */
    boolean visible;

    /** The entity locked flag */
    boolean locked;

    /** The entity selection flag */
    boolean selected;
}
