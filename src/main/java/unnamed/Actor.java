package unnamed;

/**
 * A plane in the world, as opposed to the fixed objects of the map.
 */
public interface Actor {
}
