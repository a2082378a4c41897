package unnamed;

/**
 * What a host tells others about its router: its host name, the port it listens on, and the port
 * others reach it on, which differs when the router remaps it.
 */
public class RouterInfo {
	String hostName;
	int localPort;
	/**
	 * The codec carries both ports in 16 bits, so only 0 to 65535 round-trip.
	 */
	int contactPort;

	public RouterInfo(String hostName, int localPort, int contactPort) {
		this.hostName = hostName;
		this.localPort = localPort;
		this.contactPort = contactPort;
	}
}
