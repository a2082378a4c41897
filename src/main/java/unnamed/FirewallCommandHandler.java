/*
 * Callbacks for firewall commands per session: an incoming reply, an invalid command with an extra
 * byte, and a not-behind-firewall notice.
 */
package unnamed;

public interface FirewallCommandHandler {
    void onIncomingReply(HostAddress session, Packet packet);

    void handleInvalidCommand(HostAddress session, Packet packet, byte extra,
                  FirewallCommand commandType2);

    void handleNotBehindFirewall(HostAddress session, Packet packet);
}
