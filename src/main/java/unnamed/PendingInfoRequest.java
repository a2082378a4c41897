package unnamed;

/**
 * A server info query that has been sent and not yet answered; sentAt is the Clock time it was
 * sent, which times it out and gives the server's ping.
 */
class PendingInfoRequest {
	final ServerListManager owner;
	final double sentAt;

	/**
	 * Both fields are fixed when the request is made.
	 */
	PendingInfoRequest(ServerListManager owner, double sentAt) {
		this.owner = owner;
		this.sentAt = sentAt;
	}
}
