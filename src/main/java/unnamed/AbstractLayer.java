package unnamed;

/**
 * Abstract marker type adding nothing to LayerBase.
 */
public abstract class AbstractLayer
  extends LayerBase
{
}
