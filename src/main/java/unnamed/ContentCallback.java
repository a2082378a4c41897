package unnamed;

/**
 * Waits, in RemoteStorageClient, for the validated content with one SHA-1.
 */
public interface ContentCallback {
	/**
	 * This is the only method, so failures are not reported through it.
	 */
	void onContentReceived(GameContentInfo content);
}
