package unnamed;

/**
 * Abstract marker type adding nothing to AbstractMarker.
 */
public abstract class AbstractLayer
  extends AbstractMarker
{
}
