/*
 * Mutable outcome of a login attempt: a message plus validity flags that start true and a timeout
 * flag that starts false, so a fresh instance reports success until a setter records a failure.
 * DEFAULT exposes a shared LoginResultSerializer as the Codec for this type.
 */
package unnamed;

public class LoginResult {
	private String message;

	private boolean usernameValid = true;
	private boolean serverValid = true;
	private boolean passwordValid = true;
	private boolean secretTokenValid = true;

	private boolean connectionTimedOut = false;

	@Override
	public String toString() {
		// Builds text like <message=`ok' usernameValid=`true' ... successful=`true' ...>,
		// appending the derived success value rather than a stored field.
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("message=").append('`').append(message).append('\'');
		sb.append(" usernameValid=").append('`').append(usernameValid).append('\'');
		sb.append(" passwordValid=").append('`').append(passwordValid).append('\'');
		sb.append(" secretTokenValid=").append('`').append(secretTokenValid).append('\'');
		sb.append(" successful=").append('`').append(isSuccessful()).append('\'');
		sb.append(" connectionTimedOut=").append('\'').append(isConnectionTimedOut()).append('\'');
		sb.append(">");
		return sb.toString();
	}

	/**
	 * Every flag must hold: with passwordValid false and all else true the result is false, and a
	 * timeout alone also makes it false.
	 */
	public boolean isSuccessful() {
		return usernameValid && serverValid && passwordValid && secretTokenValid && !connectionTimedOut;
	}

	public boolean isSecretTokenValid() {
		return secretTokenValid;
	}

	public void setSecretTokenValid(boolean secretTokenValid) {
		this.secretTokenValid = secretTokenValid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isServerValid() {
		return serverValid;
	}

	public void setServerValid(boolean serverValid) {
		this.serverValid = serverValid;
	}

	public boolean isPasswordValid() {
		return passwordValid;
	}

	public void setPasswordValid(boolean passwordValid) {
		this.passwordValid = passwordValid;
	}

	public boolean isUsernameValid() {
		return usernameValid;
	}

	public void setUsernameValid(boolean usernameValid) {
		this.usernameValid = usernameValid;
	}

	public boolean isConnectionTimedOut() {
		return connectionTimedOut;
	}

	public void setConnectionTimedOut(boolean connectionTimedOut) {
		this.connectionTimedOut = connectionTimedOut;
	}

	public static final Codec DEFAULT = new LoginResultSerializer();
}
