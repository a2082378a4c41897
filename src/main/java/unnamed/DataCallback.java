/*
 * Callback that receives a block of bytes together with the host address it is associated with.
 */
package unnamed;

public interface DataCallback {
	void onData(HostAddress address, byte[] data);
}
