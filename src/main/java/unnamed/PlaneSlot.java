package unnamed;

/** an effect that does nothing and never finishes */
public class PlaneSlot implements Effect {
	/**
	 * A shared, stateless instance. Saving and loading move no bits, so streams stay aligned.
	 */
	public static final PlaneSlot INSTANCE = new PlaneSlot();

	private PlaneSlot() {}

	public void tick() {}

	public boolean isFinished() {
		return false;
	}

	public void update() {}

	public void saveState(BitOutputStream ap) {
	}

	public void loadState(BitInputStream cs) {
	}
}
