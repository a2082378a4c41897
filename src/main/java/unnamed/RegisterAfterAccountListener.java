package unnamed;

class RegisterAfterAccountListener implements StatusListener {
	final ButtonPanelHost owner;

	RegisterAfterAccountListener(ButtonPanelHost owner){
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
