package unnamed;

/**
 * A fixed object placed by the map, such as a turret.
 */
public interface MapItem {
}
