package unnamed;

class ConnectionCallback3 implements StatusListener {
	final ButtonPanelHost owner;

	ConnectionCallback3(ButtonPanelHost owner){
		this.owner = owner;
	}
	
	public void onStop() {
	}
	
	/**
	 * Presses Register again when a start is reported, so the key is now submitted. Stop and status
	 * calls do nothing.
	 */
	public void onStart() {
		owner.owner.registerButton.press();
	}
	
	public void onStatus(String statusCode, String info) {
	}
}
