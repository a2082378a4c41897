/*
 * Holds whether a request was sent and the AccountStatus reply it received.
 */
package unnamed;

class PendingRequest {
	boolean sent = false;
	AccountStatus response;
}
