/*
 * Records a start time for a team and listener, and an end time set later; the duration is end
 * minus start.
 */
package unnamed;

public class TimedValue {
    private HostAddress team;
    private double start;
    private double end;
    private DoubleListener owner;

    public TimedValue(HostAddress team, DoubleListener owner, double start) {
        this.team = team;
        this.owner = owner;
        this.start = start;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public boolean isEnded() {
        // An end of exactly 0 counts as not ended, so 0 cannot serve as a real end time.
        if (end != 0D)
            return true;

        return false;
    }

    public double getStart() {
        return start;
    }

    public double getDuration() {
        // Meaningful only after setEnd; before that, end is 0 and this returns -start.
        return end - start;
    }

    public DoubleListener getOwner() {
        return owner;
    }

    public HostAddress getTeam() {
        return team;
    }
}
