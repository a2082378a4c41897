/*
 * When ticked, reports a user-cancelled update check to the ServerList as an invalid-request
 * ErrorResponse whose version is Version.ZERO in text form.
 */
package unnamed;

class UpdateCancelListener implements DialogCancelListener {
	final ServerList checker;

	UpdateCancelListener(ServerList checker) {
		this.checker = checker;
	}
	
	@Override
	public void tick() {
		ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setInvalidRequest(true);
        errorResponse.setMessage("Update Check Cancelled By User");
        errorResponse.setVersion(Version.ZERO.toString());

        checker.handle(errorResponse);
	}
}
