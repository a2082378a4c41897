/*
 * Base task holding an ErrorLog host and passing its glCanvas to ActionTask.
 */
package unnamed;

abstract class HostedComponent extends ActionTask {
	final ErrorLog host;

	public HostedComponent(ErrorLog host, String id) {
		super(id, host.glCanvas);
		this.host = host;
	}
}
