package unnamed;

/**
 * Asks the account server to send a new password to the account with this email address.
 */
public class PasswordResetRequest {
	/**
	 * The request travels as the email address alone.
	 */
	public static final Codec defaultSerializer = new Codec() {
		// Casts its input, so any object but a PasswordResetRequest throws ClassCastException.
		public void write(Object input, BitOutputStream out) {
			out.writeString(((PasswordResetRequest) input).getEmail());
		}

		public Object read(BitInputStream in) {
			PasswordResetRequest request = new PasswordResetRequest();
			// Must read exactly what write emits: one string.
			request.setEmail(in.readString());
			return request;
		}
	};

	private String email;

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
