package unnamed;

public interface ResultCallback3 {
	public void onResult(Unlockable unlockable);
	public void onDone();
}
