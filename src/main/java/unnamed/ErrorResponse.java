/*
 * Mutable holder for an error reply: invalid-request flag, message, version and retry flag, with a
 * codec instance in SERIALIZER.
 */
package unnamed;

public class ErrorResponse {
	public static final Codec<ErrorResponse> SERIALIZER = new SaveEntryCodec();
	private boolean invalidRequest;
	private String message;
	private String version;
	private boolean needsRetry;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("invalidRequest=").append(invalidRequest);
		builder.append(", message=").append(message);
		builder.append(", version=").append(version);
		builder.append(">");
		return builder.toString();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isInvalidRequest() {
		return invalidRequest;
	}

	public void setInvalidRequest(boolean invalidRequest) {
		this.invalidRequest = invalidRequest;
	}

	public boolean isNeedsRetry() {
		return needsRetry;
	}

	public void setNeedsRetry(boolean needsRetry) {
		this.needsRetry = needsRetry;
	}
}
