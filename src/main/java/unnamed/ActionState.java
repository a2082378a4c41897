package unnamed;

/**
 * The timed states of one plane: ticks lived, spawn invulnerability, the lock while it sits on a
 * base (landing, planting or defusing a bomb), EMP and interference effects, the enemy lock-on
 * and the perk hit flash. Plane advances it once a tick.
 *
 * Counters that trigger something on reaching 0 (action, plant delay, take-off lock) run down
 * to -1, so 0 is seen for exactly one tick; -1 means not running.
 */
public class ActionState {
    /** Length of the perk hit flash; Plane.SHORT_DELAY, the same as the spawn lock. */
    private static final float HIT_TICKS = Plane.SHORT_DELAY.getValue();

    private int ticks;
    private int invulnerableTicks;
    /**
     * Starts at -1, not 0, so a fresh plane is not seen on a lock's final tick.
     */
    private int progress = -1;
    private int fuseTicks = -1;
    private int delayTicks = -1;
    private MapBase target;
    private int pendingTicks = -1;
    private int waitTicks;
    private int pinnedTicks;
    private int slowedTicks;
    private int drainTicks;
    private TeamMember drainSource;
    private int lockTicks;
    private int hitTicks;

    /**
     * One tick: counts the tick lived and runs every timer down.
     */
    public void advance() {
        // invulnerable, wait, pinned, slowed, drain, lock and hit stop at 0; progress, delay and
        // pending go on to -1. For example, setPlantTicks(2) gives 1 (active), then 0 (seen once),
        // then -1. A negative value set on a counter that stops at 0 never changes.
        ticks++;
        if (invulnerableTicks > 0) {
            invulnerableTicks--;
        }
        if (progress >= 0) {
            progress--;
        }
        if (delayTicks >= 0) {
            delayTicks--;
        }
        if (pendingTicks >= 0) {
            pendingTicks--;
        }
        if (waitTicks > 0) {
            waitTicks--;
        }
        if (pinnedTicks > 0) {
            pinnedTicks--;
        }
        if (slowedTicks > 0) {
            slowedTicks--;
        }
        if (drainTicks > 0) {
            drainTicks--;
            // The source is dropped together with the drain's last tick, so isDraining turns
            // false.
            if (drainTicks == 0) {
                drainSource = null;
            }
        }
        if (lockTicks > 0) {
            lockTicks--;
        }
        if (hitTicks > 0) {
            hitTicks--;
        }
    }

    /**
     * Ticks lived in this life.
     */
    public int getTicks() {
        return ticks;
    }

    /**
     * Sets the ticks lived, as sent with the plane.
     */
    public void setCount(int ticks) {
        this.ticks = ticks;
    }

    public void setInvulnerableTicks(int ticks) {
        invulnerableTicks = ticks;
    }

    public boolean isInvulnerable() {
        return invulnerableTicks > 0;
    }

    public float getInvulnTimer() {
        return invulnerableTicks;
    }

    /**
     * Sets the ticks the plane stays locked on a base (after spawning or landing).
     */
    public void setPlantTicks(int ticks) {
        // A value of 0 or below means the plane is not locked.
        progress = ticks;
    }

    /**
     * Ticks left of the lock on a base; 0 on the tick it ends, -1 when none runs.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * True while the plane is locked on a base and takes no input.
     */
    public boolean isActive() {
        return progress > 0;
    }

    /**
     * Starts planting or defusing at a base: the fuse is the whole time, the delay what is left.
     */
    public void setTarget(int fuse, int delay, MapBase target) {
        // fuseTicks is never counted down; only delayTicks runs, and the fraction is measured
        // against fuseTicks.
        this.fuseTicks = fuse;
        this.delayTicks = delay;
        this.target = target;
    }

    public int getFuseTicks() {
        return fuseTicks;
    }

    /**
     * Ticks until the plant or defuse completes; 0 on the tick it does, -1 when none runs.
     */
    public int getDelayTicks() {
        return delayTicks;
    }

    public MapBase getTarget() {
        return target;
    }

    public boolean isPlanting() {
        // False on the completing tick (delay 0), and false after that.
        return target != null && delayTicks > 0;
    }

    /**
     * How much of the plant or defuse is done, 0..1, at frame fraction t.
     */
    public float getPlantFraction(float t) {
        // Guards the division. resetPlant leaves the fuse at -1, which gives 0 here.
        if (fuseTicks <= 0) {
            return 0.0f;
        }
        // Fuse 60, delay 15 and t 0.5 give 45.5 / 60 = 0.758. On the completing tick and after it,
        // the value clamps to 1.
        return MathUtils.clamp((fuseTicks - delayTicks + t) / fuseTicks, 0.0f, 1.0f);
    }

    /**
     * A plant cut short (the planting plane took damage).
     */
    public void resetPlant() {
        fuseTicks = -1;
        delayTicks = -1;
        target = null;
    }

    /**
     * Sets the ticks after which a plane that left a base can be settled on it again.
     */
    public void setDefuseTicks(int ticks) {
        pendingTicks = ticks;
    }

    public int getPendingTicks() {
        return pendingTicks;
    }

    public boolean isLocked() {
        return pendingTicks > 0;
    }

    /**
     * Marks a contact with a base, during which a higher health from the server is a heal.
     */
    public void setWaitTicks(int ticks) {
        waitTicks = ticks;
    }

    /**
     * True when the plane touched no base lately, so its health can only have gone down.
     */
    public boolean isSynced() {
        return waitTicks <= 0;
    }

    /**
     * An EMP hit: turning and boost are slowed for activeTicks, the engine stalls for statTicks.
     */
    public void setTimers(int activeTicks, int statTicks) {
        slowedTicks = activeTicks;
        pinnedTicks = statTicks;
    }

    /**
     * Ticks the EMP effect still shows.
     */
    public int getCount() {
        // The effect shows until both end. Pinned 10 and slowed 40 give 40.
        return Math.max(pinnedTicks, slowedTicks);
    }

    public boolean isPinned() {
        return pinnedTicks > 0;
    }

    public boolean isSlowed() {
        return slowedTicks > 0;
    }

    /**
     * Interference: the plane is drained for the given ticks, the damage credited to the source.
     */
    public void setTimersFor(int ticks, TeamMember source) {
        drainTicks = ticks;
        // A length of 0 or less drops the source, so isDraining is false even if a source is
        // passed.
        drainSource = ticks > 0 ? source : null;
    }

    public int getTransferCount() {
        return drainTicks;
    }

    public boolean isDraining() {
        return drainTicks > 0 && drainSource != null;
    }

    public TeamMember getDrainSource() {
        return drainSource;
    }

    /**
     * Holds an enemy lock-on on the plane for the given ticks.
     */
    public void setLockTicks(int ticks) {
        lockTicks = ticks;
    }

    public boolean isTargeting() {
        return lockTicks > 0;
    }

    /**
     * A hit absorbed by an armour perk starts (or stops) its icon flash.
     */
    public void setHit(boolean hit) {
        // Rounded because HIT_TICKS is a float. Passing false ends the flash at once.
        hitTicks = hit ? Math.round(HIT_TICKS) : 0;
    }

    public boolean isShielded() {
        return hitTicks > 0;
    }

    /**
     * Fraction of the hit flash left, 1..0, at frame fraction t.
     */
    public float getShieldFraction(float t) {
        // hitTicks equal to HIT_TICKS with t 0 gives 1; hitTicks 1 with t 1 gives 0.
        return MathUtils.clamp((hitTicks - t) / HIT_TICKS, 0.0f, 1.0f);
    }
}
