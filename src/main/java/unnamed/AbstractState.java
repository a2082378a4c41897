package unnamed;

/**
 * Base for per-state controllers; keeps one dirty flag per Control, indexed by ordinal, so the
 * flag array must hold Plane.CONTROL_COUNT entries, at least as many as there are Control
 * values.
 */
public abstract class AbstractState implements FloatCallback {
	private final Game context;
	private final boolean[] dirtyFlags = new boolean[Plane.CONTROL_COUNT];
	private Plane state;

	public AbstractState(Game context) {
		this.context = context;
	}

	public Plane getState() {
		return this.state;
	}

	public Game getGame() {
		return this.context;
	}

	public Selection getSelection() {
		return Selection.EMPTY;
	}

	public void onStateChanged(Plane state) {
		// Pass. By default, do nothing
	}

	/**
	 * Clear all dirty flags on each {@link Control}
	 */
	public void clearDirty() {
		for (int i = 0; i < dirtyFlags.length; i++) {
			dirtyFlags[i] = false;
		}
	}

	public void setDirty(PlaneControl control, boolean b) {
		// Indexes by ordinal, so a Control whose ordinal is past INPUT_COUNT throws
		// ArrayIndexOutOfBoundsException.
		dirtyFlags[control.ordinal()] = b;
	}

	public boolean isDirty(PlaneControl control) {
		return dirtyFlags[control.ordinal()];
	}

	protected Colors getDebugFlags() {
		return context.getClientState();
	}

	/** Alter the state of each control */
	public void setState(Plane state) {
		// onStateChanged runs only when a different state object arrives, but update and setInputs
		// run on every call, even for the same state.
		if (state != this.state) {
			this.state = state;
			onStateChanged(this.state);
		}
		update();
		// Inputs are pushed after update so the flags that update sets reach the state in the same
		// call; flags are not cleared here.
		this.state.setInputs(dirtyFlags);
	}

	public void onReset() {
		// By default, do nothing
	}

	public abstract void update();

	public void onValue(float deltaSeconds) {
		// By default, ignore animation
	}

	public boolean isSkipped() {
		return false;
	}
}
