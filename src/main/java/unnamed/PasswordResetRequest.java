package unnamed;

/**
 * Asks the account server to send a new password to the account with this email address.
 */
public class PasswordResetRequest {
	private String email;

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
