package unnamed;

class ConnectionCallback3 implements StatusListener {
	final ButtonPanelHost owner;

	ConnectionCallback3(ButtonPanelHost owner){
		this.owner = owner;
	}
	
	public void onStop() {
	}
	
	/**
	 * Starts the owner's connection when a start is reported. Stop and status calls do nothing.
	 */
	public void onStart() {
		owner.owner.connection.start();
	}
	
	public void onStatus(String statusCode, String info) {
	}
}
