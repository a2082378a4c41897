package unnamed;

/**
 * An adapter for event callbacks.
 */
public interface EventCallback
{
    /**
     * @param event the received event
     */
    void onEvent(PointerEvent event);
}
