package unnamed;

/**
 * Receives the guest account creation result for the guest login screen: a result goes to
 * onCreateResponse, an error (such as a blocked IP) to the screen's error handling.
 */
class IpBlockedHandler implements CreateAccountResultHandler {
	final GuestLoginScreen owner;

	IpBlockedHandler(GuestLoginScreen owner) {
		this.owner = owner;
	}

	/**
	 * Java picks the handle overload from the static argument type, LoginResult or NamedText.
	 */
	public void handle(LoginResult loginResult) {
		owner.onCreateResponse(loginResult);
	}

	public void handle(NamedText error) {
		owner.handle(error);
	}
}
