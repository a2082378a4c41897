/*
 * Callback interface that receives a HostAddress through its single handle method.
 */
package unnamed;

public interface FirewallCheckListener {

	void handle(HostAddress address);

}
