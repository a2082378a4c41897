/*
 * Counts down in tick units. initial is the length, current is what is left and expired is a flag
 * that setCurrent derives from current but that the reset and constructor paths can override. Only
 * expire calls the onExpire hook, and it does so once per expiry, when tick reaches zero or a
 * caller invokes it directly. The fraction methods compare current with initial, and the "After"
 * variants predict those values after a given amount without changing any state.
 */
package unnamed;

/**
 * Counts down from an initial value and expires when it reaches zero.
 *
 */
public class Delay {
    private float initial;
    private float current;
    private boolean expired;
    
    public Delay(Duration duration) {
        this(duration, false);
    }
    
    /**
     * reset(duration) leaves the delay not expired, so a requested expired start is applied
     * afterwards and current is forced to 0.
     */
    public Delay(Duration duration, boolean expired) {
        super();
        reset(duration);
        this.expired = expired;
        if(expired) {
            current = 0;
        }
    }
    
    /**
     * decrement the count by one.
     */
    public void tick() {
        if(!expired) {
            // With initial 2.5, ticks leave 1.5, then 0.5, then -0.5, at which point expire sets
            // current to exactly 0.
            current--;
            if(current <= 0)
                expire();
        }
    }
    
    /**
     * Empty hook for subclasses; it runs only from expire and never from setCurrent or setElapsed.
     */
    public void onExpire() {
        
    }

    public void reset(Duration duration) {
        setInitial(duration.getValue());
    }
    
    public void setInitial(float seconds) {
        initial = seconds;
        reset();
    }

    
    public void setCurrent(float current){
        this.current = current;
        // The flag follows the value but onExpire is not called, so a jump to 0 through this path
        // goes unnoticed by the hook.
        this.expired = current <= 0;
    }

    /**
     * Sets how much of the delay has passed; at the full length or more it counts as expired.
     */
    public void setElapsed(float elapsed) {
        setCurrent(initial - elapsed);
    }

    public float getInitial() {
        return this.initial;
    }
    
    public void reset() {
        reset(false);
    }
    
    public void reset(boolean expired) {
        setCurrent(initial);
        // Overrides the flag that setCurrent just derived, so reset() with an initial of 0 counts
        // as not expired.
        this.expired = expired;
    }
    
    public boolean isExpired() {
        return expired;
    }
    
    public float getFraction() {        
        // Float division, so an initial of 0 yields NaN or infinity instead of an exception.
        return current / initial;
    }
    
    public float getElapsedFraction() {
        return 1f - getFraction();
    }
    
    public float getCurrent() {
        return current;
    }
    
    public float getElapsed() {
        return initial - current;
    }

    /**
     * With initial 10, current 4 and amount 1, the result is 3 / 10 = 0.3.
     */
    public float getFractionAfter(float amount) {
        float remaining = getRemainingAfter(amount);
        return remaining / initial;
    }
    
    public float getElapsedFractionAfter(float amount) {
        return 1f - getFractionAfter(amount);
    }

    public float getRemainingAfter(float amount) {
        // Clamped at zero: with current 3 and amount 5, the result is 0, not -2.
        return current < amount ? 0 : (current - amount);
    }
    
    public float getElapsedAfter(float amount) {
        return initial - getRemainingAfter(amount);
    }

    public void expire() {
        if(!expired) {
            expired = true;
            current = 0;
            onExpire();
        }
    }
    
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Delay[").append("initial=").append(initial)
            .append(", current=").append(current)
            .append(", expired=").append(expired)
            .append("]");
        return buffer.toString();
    }
}
