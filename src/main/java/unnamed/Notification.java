/*
 * Holds an account check result: a message, four problem flags and an account status.
 * DEFAULT_INSTANCE is a shared codec for the type.
 */
package unnamed;

public class Notification {
	public static final Codec DEFAULT_INSTANCE = new NotificationCodec();
	private String message;
	private boolean userNotFound;
	private boolean userInvalid;
	private boolean keyInuse;
	private boolean keyInvalid;
	private AccountStatus userValidationStatus;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("message=`").append(this.message).append("'");
		builder.append(", ").append("userInvalid=`").append(this.userInvalid).append("'");
		builder.append(", ").append("keyInuse=`").append(this.keyInuse).append("'");
		builder.append(", ").append("keyInvalid=`").append(this.keyInvalid).append("'");
		builder.append(", ").append("userValidationStatus=`").append(this.userValidationStatus).append("'");
		builder.append(">");
		return builder.toString();
	}

	public boolean isKeyInuse() {
		return this.keyInuse;
	}

	public void setKeyInuse(boolean keyInuse) {
		this.keyInuse = keyInuse;
	}

	public boolean isKeyInvalid() {
		return this.keyInvalid;
	}

	public void setKeyInvalid(boolean keyInvalid) {
		this.keyInvalid = keyInvalid;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isUserInvalid() {
		return this.userInvalid;
	}

	public void setUserInvalid(boolean userInvalid) {
		this.userInvalid = userInvalid;
	}

	public void setUserNotFound(boolean userNotFound) {
		this.userNotFound = userNotFound;
	}

	/**
	 * Package-private, unlike the other getters, so only classes in this package can read this
	 * flag.
	 */
	boolean isUserNotFound() {
		return this.userNotFound;
	}

	/**
	 * True only when all four flags are false; e.g. keyInuse alone makes it false. Neither the
	 * message nor the account status affects the result.
	 */
	public boolean isValid() {
		return !this.keyInuse && !this.keyInvalid
				&& !this.userNotFound && !this.userInvalid;
	}

	public AccountStatus getUserValidationStatus() {
		return this.userValidationStatus;
	}

	public void setUserValidationStatus(AccountStatus status) {
		this.userValidationStatus = status;
	}
}
