/*
 * Decodes one incoming firewall-check packet into a FirewallCommand and hands it to the handler,
 * and builds the outgoing check request. Commands travel as a single byte holding the enum
 * ordinal, so both directions depend on the FirewallCommand declaration order staying the same.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads and writes the commands of the firewall check protocol.
 */
public class FirewallProtocol {

    public static FirewallCommand readFirewallCommand(FirewallCommandHandler fh, HostAddress ha, Packet sr) {
        byte src;
        try {
            if (false) throw new IOException(); // the calls below throw it undeclared
            src = sr.readByte();
        } catch (IOException e) {
            fh.onIncomingReply(ha, sr);
            return FirewallCommand.EOF;

        }
        // Bytes outside the ordinal range are rejected before indexing values(), so an
        // out-of-range byte cannot throw there. The handler then gets a null command, because no
        // constant matches.
        if (src < 0 || src >= FirewallCommand.values().length) {
            fh.handleInvalidCommand(ha, sr, src, null);
            return FirewallCommand.INVALID_COMMAND;
        } else {
            FirewallCommand src2 = FirewallCommand.values()[src];
            switch (src2) {
                case FIREWALL_CHECKER_RESPONSE: {
                    fh.handleNotBehindFirewall(ha, sr);
                    return src2;
                }
                default: {
                    fh.handleInvalidCommand(ha, sr, src, src2);
                    return FirewallCommand.INVALID_COMMAND;
                }
            }
        }
    }

    public static void sendFirewallCheck(AbstractDispatchHandler nh, HostAddress ha) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FirewallCommand.REQUEST_FIREWALL_CHECK.ordinal());
        nh.send(ha, DeliveryMode.GUARANTEED, pb);
    }
}
