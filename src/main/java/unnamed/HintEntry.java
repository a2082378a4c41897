package unnamed;

/**
 * One pending tutorial hint of PlayerHud: checked every tenth of a second, and shown and dropped
 * the first time it is triggered.
 */
public abstract class HintEntry {

	/**
	 * True once the hint should be shown.
	 */
	public abstract boolean isTriggered();

	/**
	 * Shows the hint.
	 */
	public abstract void trigger();
}
