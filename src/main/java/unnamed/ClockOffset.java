/*
 * Rebases the clock from the abstract getTime(): after setOffset(t), getElapsed() returns t plus
 * the time passed since.
 */
package unnamed;

public abstract class ClockOffset {
	private double offset;

	public final void setOffset(double time) {
		this.offset = this.getTime() - time;
	}

	public final double getElapsed() {
		return this.getTime() - this.offset;
	}

	protected abstract double getTime();
}
