package unnamed;

class StorageResponseListener implements StorageListener {
	
	private final StorageClient storage;

	StorageResponseListener(StorageClient storage){
		this.storage = storage;
	}
	
	public void handleAction(OperationResult response) {
		// Output appears only in debug mode, at warn level.
		if (Logging.debugEnabled) {
			Logging.LOG.warn("STORAGE response : " + response.toString());
		}
	}

	public void handleUpdate(StorageUpdateResponse updateResponse) {
		if (Logging.debugEnabled) {
			Logging.LOG.warn("STORAGE updateResponse : " + updateResponse.toString());
		}
		// The listener removes itself after the first update response. Action responses leave it
		// registered.
		storage.removeListener(this);
	}
}
