/*
 * Logs storage responses at warn level only when DataCache debugging is on. An action response
 * leaves the listener registered, but an update response removes it from the client, so it handles
 * only one update.
 */
package unnamed;

class StorageResponseListener implements StorageListener {
	
	private final RemoteStorageClient storage;

	StorageResponseListener(RemoteStorageClient storage){
		this.storage = storage;
	}
	
	public void handleAction(OperationResult response) {
		if (DataCache.debugEnabled) {
			DataCache.LOG.warn("STORAGE response : " + response.toString());
		}
	}

	public void handleUpdate(Response updateResponse) {
		if (DataCache.debugEnabled) {
			DataCache.LOG.warn("STORAGE updateResponse : " + updateResponse.toString());
		}
		storage.removeListener(this);
	}
}
