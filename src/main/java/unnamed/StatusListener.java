package unnamed;

/**
 * Callback for start, stop and status-with-action notifications.
 */
public interface StatusListener {
	public void onStart();
	public void onStop();
	
	public void onStatus(String status, String action);
}
