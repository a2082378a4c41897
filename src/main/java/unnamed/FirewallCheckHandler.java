package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Handles a network connectivity test for a remote connection.
 */
public class FirewallCheckHandler extends AbstractDispatchHandler implements FirewallCommandHandler {

	private static final Logger logger = Logger.getLogger(FirewallCheckHandler.class);

	/** Log4j level. */
	private static final int logLevel = logger.getEffectiveLevel().toInt();

	/** The listeners. */
	private List listeners = new ArrayList();

	/** The connection. */
	private final VaporConnection context;

	/** The firewall state. */
	private FirewallStatus firewallState = FirewallStatus.UNKNOWN;


	public FirewallCheckHandler(VaporConnection context) {
		this.context = context;
	}


	@Override
	public void handle(HostAddress sender, Packet packet) {

		// read the command until there are no more commands
		FirewallCommand command = null;
		// One packet may hold several commands; reading goes on until the command says to stop.
		do {
			command = FirewallProtocol.readFirewallCommand(this, sender, packet);
		} while (FirewallCommand.shouldContinue(command));
	}


	@Override
	public void onIncomingReply(HostAddress sender, Packet packet) {
		// currently ignored
	}


	@Override
	public void handleInvalidCommand(HostAddress sender, Packet packet, byte cmdByte, FirewallCommand command) {
		if (logLevel <= Level.WARN_INT) {
			logger.warn("Got invalid FirewallCheck command from " + sender
				+ " cmdByte " + cmdByte + " command " + command + ".");
		}
	}


	@Override
	public void handleNotBehindFirewall(HostAddress sender, Packet packet) {
		firewallState = FirewallStatus.NOT_BEHIND_FIREWALL;
		// Every listener is told the sender that confirmed no firewall.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			FirewallCheckListener fcl = (FirewallCheckListener) it.next();
			fcl.handle(sender);
		}
	}


	/**
	 * Starts a remote connectivity check.
	 */
	public void startFirewallCheck() {
		// Assumed behind a firewall until a not-behind reply arrives.
		firewallState = FirewallStatus.BEHIND_FIREWALL;
		FirewallProtocol.sendFirewallCheck(this, context.getServerAddress());
	}


	/**
	 * Returns true unless the check showed that there is no firewall.
	 */
	public boolean isBehindFirewall() {
		// Also true while the check is still unknown or pending.
		if (firewallState == FirewallStatus.NOT_BEHIND_FIREWALL) {
			return false;
		} else {
			return true;
		}
	}
}
