/*
 * Sends a user creation request on a worker thread and hands the outcome to a callback through
 * execute. run stores the server's LoginState. A null result with no lastError, or any
 * IOException, becomes a timed-out state with a connection message. execute delivers the state, or
 * the connection's lastError when there is no state.
 */
package unnamed;

import java.io.IOException;

class UserCreationTask extends CancellableThread {
	private LoginState result;
	final VaporConnection owner;
	private final ServerSettings request;
	private final MessageHandler callback;

	UserCreationTask(VaporConnection owner, RunnableQueue dispatcher, ServerSettings task, MessageHandler callback) {
		super(dispatcher);
		this.owner = owner;
		request = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			result = owner.sendSync(request);
			if(result == null && owner.lastError == null) {
				throw new IOException("Unknown error occurred.");
			}

			submit();
		} catch(IOException e) {
			VaporConnection.log.error(e, e);
			result = new LoginState();
			result.setMessage("Unable to connect to user creation server. Please try again in 5 minutes.");
			// Every validity flag is set true, so the failure shows only through the message and
			// the timeout flag.
			result.setEmailValid(true);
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
		} else {
			callback.handle(owner.lastError);
		}
	}
}
