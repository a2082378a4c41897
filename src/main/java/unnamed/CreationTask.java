/*
 * Runs an account-creation connection through service.connectSync and reports the outcome to a
 * CreateAccountResultHandler. run() stores the result and then calls submit(). execute() gives the
 * callback either that result or, when it is null, service.lastError.
 */
package unnamed;

import java.io.IOException;

class CreationTask extends CancellableThread {
	private LoginResult result;
	final VaporConnection service;
	private final UserRecord request;
	private final CreateAccountResultHandler callback;

	CreationTask(VaporConnection service, RunnableQueue queue, UserRecord request, CreateAccountResultHandler callback) {
		super(queue);

		this.service = service;
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			result = service.connectSync(request);
			// A null result with no lastError would leave execute() nothing to report, so this
			// case is routed into the same failure result as a connection error.
			if (result == null && service.lastError == null) {
				throw new IOException("Unknown error occurred.");
			}
			
			submit();
		} catch(IOException e) {
			VaporConnection.log.error(e, e);
			
			result = new LoginResult();
			result.setMessage("Unable to connect to user creation server. Please try again in 5 minutes.");
			result.setServerValid(true);
			result.setPasswordValid(true);
			result.setSecretTokenValid(true);
			result.setUsernameValid(true);
			result.setConnectionTimedOut(true);
			submit();
		}
	}
	
	@Override
	public void execute() {
		if(result != null) {
			callback.handle(result);
		}
		else {
			callback.handle(service.lastError);
		}
	}
}
