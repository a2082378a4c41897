package unnamed;

/**
 * Passes events to the state of a player record.
 */
class ListenerAdapter implements LinkCallback {
    /** The outer window. */
    final ParentWindow window;

    /** The player's record. */
    private final PlayerRecord record;

    /**
     * Creates a new adapter for a record.
     * 
     * @param window The outer window.
     * @param record The player's record.
     */
    ListenerAdapter(final ParentWindow window, final PlayerRecord record) {
        super();
        this.window = window;
        this.record = record;
    }

    @Override
    public void handle(final EventArgs event) {
        // Events are dropped while the record has no state.
        if (record.getState() != null) {
            record.getState().handle(record, event);
        }
    }
}
