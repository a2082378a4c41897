package unnamed;

/**
 * An empty base that marks BitSerializable implementations.
 */
public abstract class AbstractMarker implements BitSerializable
{

}
