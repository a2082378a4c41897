/*
 * An abstract, empty subclass of AbstractMarker that adds no members.
 */
package unnamed;

public abstract class BaseServerConfig
   extends AbstractMarker
{
}
