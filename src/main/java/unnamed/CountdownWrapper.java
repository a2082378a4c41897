package unnamed;

/**
 * Decorator that keeps track of a countdown.
 */
public class CountdownWrapper extends ChainedHandler {

    /**
     * Decorated instance.
     */
    private final ChainedHandler delegate;

    /**
     * Whether the command repeats.
     */
    private final boolean repeat;

    /**
     * The limit.
     */
    private final int limit;

    /**
     * The remaining delay.
     */
    private float remaining;

    /**
     * Create a new instance.
     * 
     * @param delegate the decorated instance
     * @param repeat whether the command repeats
     * @param limit the limit
     */
    public CountdownWrapper(ChainedHandler delegate, boolean repeat, int limit) {
        super(delegate.getItem());
        this.delegate = delegate;
        this.repeat = repeat;
        this.limit = limit;
        // The countdown starts from the delegate's radius. A radius of 3 gives tick results of
        // true, true, then false.
        remaining = delegate.getRadius();
    }

    /**
     * Counts down one step.
     *
     * @return true while the countdown has not run out
     */
    public boolean tick() {
        // Each tick lowers the count by one. It keeps falling below zero if ticking goes on.
        remaining = remaining - 1;
        return remaining > 0;
    }

    /**
     * True if the command repeats.
     * 
     * @return true if the command repeats
     */
    public boolean isRepeating() {
        return repeat;
    }

    /**
     * Gets the limit.
     * 
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    @Override
    public boolean isRelevant(CommandContext player, int state) {
        // Do nothing
        return false;
    }

    @Override
    public boolean isRelevant(int state) {
        // Do nothing
        return false;
    }

    @Override
    public void writeA(BitOutputStream output) {
        // This wrapper is never serialized, and writing it throws.
        throw new IllegalStateException();
    }

    @Override
    public void writeB(BitOutputStream output) {
        throw new IllegalStateException();
    }

    @Override
    public ChainedHandler getNext() {
        return delegate.getNext();
    }

    @Override
    public void setNext(ChainedHandler next) {
        delegate.setNext(next);
    }

    @Override
    public boolean isLast() {
        return delegate.isLast();
    }

    @Override
    public void update() {
        delegate.update();
    }

    @Override
    public void handleA(BitInputStream stream, int callbackIndex) {
        delegate.handleA(stream, callbackIndex);
    }

    @Override
    public void readA(BitInputStream stream) {
        delegate.readA(stream);
    }

    @Override
    public void handleB(BitInputStream stream, int callbackIndex) {
        delegate.handleB(stream, callbackIndex);
    }

    @Override
    public void readB(BitInputStream stream) {
        delegate.readB(stream);
    }
}
