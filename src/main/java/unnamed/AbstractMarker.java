package unnamed;

/**
 * An empty base that marks Component2 implementations.
 */
public abstract class AbstractMarker implements Component2
{

}
