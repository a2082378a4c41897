package unnamed;

/**
 * Marker interface.
 */
public interface PluginMarker {
}
