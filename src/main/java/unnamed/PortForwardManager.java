/*
 * Swaps router port details between hosts to tell whether port forwarding is needed. announce
 * sends this host's RouterInfo with a reply request; handle stores each received RouterInfo by
 * sender address and answers a request once with a non-requesting reply. needsPortForward judges
 * the collected entries, and getForwardUrl packs them into a help-page query string. The routers
 * map, ordered by ADDRESS_ORDER, is the state these methods share.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class PortForwardManager extends AbstractDispatchHandler {
    private static final Logger LOG = Logger.getLogger(PortForwardManager.class);

    private Game game;

    private static final Comparator ADDRESS_ORDER = new AddressComparator();

    public PortForwardManager(Game game) {
        this.game = game;
    }

    /**
     * Packs each known router as its address bytes in dotted form followed by its host name, every
     * field ended by a comma, then URL-encodes the whole list; address a.b.c.d with host h adds
     * "a.b.c.d,h,".
     */
    public String getForwardUrl() {
        String url = "http://game.example/portforward?data=";
        try {
            StringBuilder buf = new StringBuilder();
            for (Iterator it = routers.keySet().iterator(); it.hasNext();) {
                InetAddress address = (InetAddress) it.next();
                byte[] addressBytes = address.getAddress();
                if (addressBytes != null) {
                    for (int i = 0; i < addressBytes.length; ++i) {
                        // & 0xFF turns signed bytes into 0 to 255.
                        buf.append(addressBytes[i] & 0xFF).append('.');
                    }
                    // The final dot becomes the comma that ends the address field.
                    buf.setCharAt(buf.length() - 1, ',');
                    buf.append(((RouterInfo) routers.get(address)).hostName).append(',');
                }
            }

            return url + URLEncoder.encode(buf.toString(), "UTF-8");
        } catch (Exception ex) {
            LOG.error(ex, ex);
        }

        // On any failure the base URL is returned with no data.
        return url;
    }

    /**
     * Builds this host's entry from the configured local port, the server's bound port as contact
     * port, and the local host name.
     */
    public RouterInfo getLocalRouterInfo() {
        int localPort = game.getOptions().getPortSetting().getPort();
        int contactPort;
        try {
            contactPort = game.getServer().getAddress().getPort();
        } catch (NullPointerException ex) {
            // With no server or no address the chain throws, and the contact port falls back to
            // the local port.
            contactPort = localPort;
        }

        String localHost = null;
        try {
            localHost = InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
        }

        return new RouterInfo(localHost, localPort, contactPort);
    }

    /**
     * Returns true if two known routers report the same local port, or if local
     * and contact ports differ on more than one router, or on any router when
     * more than one is known.
     */
    public boolean needsPortForward() {
        // Two routers (5000,5000) and (5001,6000) give no duplicates but one discrepancy with two
        // routers known, so the result is true; one router with mismatched ports alone gives
        // false.
        int duplicates = 0;
        int discrepancies = 0;
        Set mappings = new HashSet();
        Collection routerInfo = routers.values();
        for (Iterator it = routerInfo.iterator(); it.hasNext();) {
            RouterInfo info = (RouterInfo) it.next();
            if (mappings.contains(info.localPort)) {
                ++duplicates;
            } else {
                mappings.add(info.localPort);
            }
            if (info.localPort != info.contactPort) {
                ++discrepancies;
            }
        }

        return (duplicates > 0 ||
                !(discrepancies <= 1 && (routerInfo.size() <= 1 || discrepancies <= 0)));
    }

    @Override
    public void handle(HostAddress host, Packet packet) {
        try {
            InetAddress address = host.getAddress();

            // The layout is a reply-request flag followed by the RouterInfo, the order announce
            // writes them in.
            boolean reciprocate = packet.readBoolean();
            RouterInfo info = (RouterInfo) DEFAULT.read(packet);

            LOG.info("Router introduction: " + host + ", c=" + info.localPort + ", v=" +
                    info.contactPort);

            // A later report from the same address replaces the earlier one.
            routers.put(address, info);

            if (reciprocate) {
                // The reply carries false so the receiver does not answer again, and no reply goes
                // to the local host.
                if (!Comparisons.equalNullSafe(address, InetAddress.getLocalHost())) {
                    PacketBuffer out = new PacketBuffer();
                    out.writeBoolean(false);
                    DEFAULT.write(getLocalRouterInfo(), out);
                    send(host, DeliveryMode.NON_GUARANTEED, out);
                }
            }
        } catch (IOException ex) {
            // An UnknownHostException from getLocalHost is an IOException and ends here too.
            LOG.error(ex, ex);
        }
    }

    /**
     * Router entries keyed by sender address and ordered by ADDRESS_ORDER.
     */
    private Map routers = new TreeMap(ADDRESS_ORDER);

    /**
     * Sends this host's router info to the other clients' group and asks each for a reply.
     */
    public void announce() {
        // The flag true asks each receiver to answer with its own RouterInfo.
        PacketBuffer out = new PacketBuffer();
        out.writeBoolean(true);

        DEFAULT.write(getLocalRouterInfo(), out);

        send(GameServer.BACKUP_ENDPOINT, DeliveryMode.NON_GUARANTEED,
                out);
    }

    /**
     * Codec that reads and writes RouterInfo for both packet directions.
     */
    public static final Codec DEFAULT = new RouterInfoCodec();
}
