/*
 * Runs a password reset query and then calls submit. execute hands the callback the result, or the
 * service's last error when there is no result. Any IOException becomes a not-ready result with a
 * retry message.
 */
package unnamed;

import java.io.IOException;

class PasswordChangeCodeTask extends CancellableThread {
	private ValidationResult result;
	final VaporConnection service;
	private final PasswordResetRequest request;
	private final ResponseCallback callback;

	PasswordChangeCodeTask(VaporConnection service, RunnableQueue mainQueue, PasswordResetRequest request, ResponseCallback callback) {
		super(mainQueue);
		this.service = service;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			result = service.query(request);
			// A null result with no recorded error becomes an IOException, so the catch builds the
			// fallback result. A null result with an error passes through, and execute reports
			// that error.
			if (result == null && service.lastError == null) throw new IOException("Unknown error occurred.");
			submit();
		} catch (IOException e) {
			VaporConnection.log.error(e, e);
			result = new ValidationResult();
			result.setMessage("Unable to connect to password reset server. Please try again in 5 minutes.");
			result.setReady(false);
			submit();
		}
	}

	@Override
	public void execute() {
		if (result != null) {
			callback.handle(result);
		} else {
			callback.handle(service.lastError);
		}
	}
}
