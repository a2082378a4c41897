package unnamed;

/**
 * A value that changes a little every game step, such as a wobble or a swing between two limits.
 * begin puts it back at its start, end advances it by one step, and step reads it part way into
 * the current step.
 */
public abstract class Modifier {
	/** Returns to the starting value. */
	public abstract void begin();

	/** Advances by one game step. */
	public abstract void end();

	/** The value the given fraction (0 to 1) of the way into the current step. */
	public abstract float step(float fraction);
}
