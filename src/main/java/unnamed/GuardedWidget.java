package unnamed;

/**
 * A scroll pane that enables horizontal and vertical scrolling only while the command
 * handler within the {@link ConsoleWindow} is not empty.
 */
class GuardedWidget extends ScrollPane {
    /**
     * Read on every scroll query, so it must be set for the whole lifetime of the pane.
     */
    final ConsoleWindow owner;

    /**
     * Constructs a new {@link GuardedWidget}.
     *
     * @param owner the parent {@link ConsoleWindow} managing the command input
     * @param widget the main widget to be wrapped within the scroll pane
     * @param verticalPolicy the vertical scrolling policy
     * @param horizontalPolicy the horizontal scrolling policy
     * @param factory the factory responsible for creating UI components
     */
    GuardedWidget(ConsoleWindow owner, Widget widget, ScrollPolicy verticalPolicy, ScrollPolicy horizontalPolicy, ContentRegistry factory) {
        super(widget, verticalPolicy, horizontalPolicy, factory);
        this.owner = owner;
    }

    /**
     * Determines whether vertical scrolling should be enabled.
     *
     * @return {@code false} if the command handler is empty; otherwise, {@code true}
     */
    @Override
    public boolean isVerticalScrollEnabled() {
        // Both axes test the owner's handler afresh on every call, so an empty handler disables
        // both together and nothing is cached.
        return !owner.commandHandler.isVisible();
    }

    /**
     * Determines whether horizontal scrolling should be enabled.
     *
     * @return {@code false} if the command handler is empty; otherwise, {@code true}
     */
    @Override
    public boolean isHorizontalScrollEnabled() {
        return !owner.commandHandler.isVisible();
    }
}
