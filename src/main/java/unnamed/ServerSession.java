/*
 * Tracks the connection to a game server: which server is targeted, which is current, and the
 * delta-encoded state exchanged with it. A target set with setTarget becomes current when onAck
 * arrives from its address; enterState then builds a fresh NuonTable and ObjectDeltaEncoder, and
 * start resets them for a given sequence id. While a server is current and no ack is awaited,
 * sendStateUpdate writes the sequence id and local deltas out, and handle reads matching deltas
 * back in. tick drives the timeout checks; outgoing packets pass through enqueue or send.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ServerSession extends AbstractDispatchHandler
{
    private static final Logger log = Logger.getLogger(ServerSession.class);

    private Game host;
    private ObjectDeltaEncoder stateManager;
    private NuonTable syncer;
    /**
     * Set by onAck and sendUpdate and cleared only by start; while set, no state updates go out
     * and incoming deltas are ignored.
     */
    private boolean awaitingAck;
    private int sequenceId;
    private GameServerInfo currentState;
    private GameServerInfo targetState;
    private String targetLabel;
    private GameServerInfo pendingState;
    private String pendingLabel;
    /**
     * Counted up by checkTimeout while an ack is awaited; reset by onAck, sendUpdate and
     * resetElapsed.
     */
    private float elapsed;
    private ServerRecord record;

    public ServerSession(Game host)
    {
        this.host = host;
        // When host.isServer() holds, a state for the local address is entered at once, so hasState() is
        // true from the start.
        if (host.isServer()) {
            GameServerInfo state = new GameServerInfo();
            state.setIp(host.getOptionsState().getConnection().createAddress());
            enterState(state);
        }
    }

    public void setTarget(GameServerInfo targetState, String label)
    {
        this.targetState = targetState;
        this.targetLabel = label;
    }

    public GameServerInfo getTargetState()
    {
        return targetState;
    }

    public String getTargetLabel()
    {
        return targetLabel;
    }

    public void setPendingState(GameServerInfo pendingState, String label)
    {
        this.pendingState  = pendingState;
        this.pendingLabel  = label;
    }

    public GameServerInfo getPendingState()
    {
        return pendingState;
    }

    public String getPendingLabel()
    {
        return pendingLabel;
    }

    private void enterState(GameServerInfo state)
    {
        // The previous state is released through host.getScreenState() before the new one replaces it.
        leaveState();

        this.currentState = state;
        // When this server was entered, for the tip that offers to tag it as a favourite.
        record = new ServerRecord();
        record.setName(state.getServerName());
        record.setTimestamp(System.currentTimeMillis());
        // A negative placeholder that no unsigned value read in handle can equal, so incoming
        // deltas are dropped until start sets the real id.
        this.sequenceId = -999;

        // Both objects exist only after enterState, so start, flushPackets and sendStateUpdate
        // rely on a server having been entered first.
        syncer = new NuonTable(host);
        stateManager = new ObjectDeltaEncoder(this);
        stateManager.getHandler().setVerbose(false);
    }

    public void start(int sequenceId, FileEntry entry)
    {
        this.sequenceId = sequenceId;

        // Cached sync state and the encoder are reset before updates resume; clearing awaitingAck
        // below is what lets sendStateUpdate and handle act again.
        syncer.reset();

        syncer.getObjectCache().buildConstructors();

        stateManager.close();

        awaitingAck = false;

        // Only a client asks the screen state to load the entry from the server and resets its
        // clock for that address.
        if (!this.host.isServer()) {
            getHost().getScreenState().sendLoad(getState().getIp(), entry);
            host.getClock().reset(getState().getIp());
        }
    }

    public GameServerInfo getState()
    {
        return currentState;
    }

    /** The record of the server entered last, or null while no server is entered. */
    public ServerRecord getRecord()
    {
        return record;
    }

    public void leaveState()
    {
        if (currentState != null)
        {
            host.getScreenState().sendDisconnect(currentState.getIp());
        }

        currentState = null;
        record = null;
    }

    public void onAck(HostAddress address)
    {
        // Only an ack from the target's address promotes it to current; the wait counter restarts
        // and the target is cleared.
        if (address.equals(targetState.getIp())) {
            enterState(targetState);
            awaitingAck = true;
            elapsed = 0;
            host.getUiManager().updatePresence(currentState);
            setTarget(null, null);
        } else {
            log.warn("unexpected oca: "+address+", c="+currentState+", t="+targetState+", a="+pendingState);
        }
    }

    public void sendUpdate(HostAddress address, int id, FileEntry entry)
    {
        awaitingAck = true;
        getHost().getUiManager().openServerScreen(address, id, entry);
        elapsed = 0;
    }

    public void resetElapsed()
    {
        elapsed = 0;
    }

    /**
     * Each call adds 33.333332, so while an ack is awaited the 20000 limit is passed after about
     * 600 calls; otherwise the encoder's counter must exceed 150.
     */
    private void checkTimeout()
    {
        if (hasState()) {
            if (awaitingAck) {
                elapsed += 33.333332F;
                if (elapsed > 20000) {
                    log.info(("Unresponsive server; keep-alive failure after "+ elapsed));
                    host.getUiManager().changeMusic("Connection lost during load");
                }
            } else {
                if (stateManager.getCounter() > 150) {
                    log.info(("Unresponsive server "+currentState.getIp()+"; "+stateManager
                        .getCounter() + " updates without response; disconnecting"));
                    host.getUiManager().changeMusic("Connection lost");
                }
            }
        }
    }

    public void tick()
    {
        checkTimeout();

        // syncer stays null until a server is entered, hence the check.
        if (syncer != null) {
            syncer.clearFinished();
        }
    }

    private List pendingPackets;

    {
        pendingPackets = new ArrayList();
    }

    /**
     * The size is read once and the list is emptied afterwards, so each queued packet is
     * serialized into the encoder's handler exactly once.
     */
    private void flushPackets()
    {
        for (int i = 0, n = pendingPackets.size(); i != n; ++i) {
            ComponentBase packet = (ComponentBase)pendingPackets.get(i);
            NetPayload payload = syncer.serialize(packet);
            stateManager.getHandler().addBits(payload);
        }

        pendingPackets.clear();
    }

    /**
     * On a client the packet runs locally first and is then serialized along with anything else
     * queued.
     */
    public void enqueue(ComponentBase packet)
    {
        // When host.isServer() holds, the packet is handed to the local path and is not serialized.
        if (host.isServer()) {
            host.getOptionsState().getConnection().getDataHandler().sendToAll(packet);
        } else {
            pendingPackets.add(packet);
            packet.execute();
            flushPackets();
        }
    }

    /**
     * Unlike enqueue, the packet is not executed locally and the server path is never taken.
     */
    public void send(ComponentBase packet)
    {
        pendingPackets.add(packet);
        flushPackets();
    }

    public void sendStateUpdate()
    {
        try {
            if (false) throw new IOException(); // the calls below throw it undeclared
            // A failure in applyUpdates is logged and the packet is still written and sent.
            if (hasState() && !awaitingAck) {
                try {
                    stateManager.applyUpdates();
                } catch (Exception e) {
                    log.error((getHost()+" failed to execute post-state modifiers"));
                    log.error(e, e);
                }

                PacketBuffer packet = new PacketBuffer();
                // The sequence id goes ahead of the deltas, matching handle, which reads it first
                // and skips deltas whose id differs from its own.
                packet.writeBits(2, sequenceId);
                stateManager.write(packet);

                send(currentState.getIp(), DeliveryMode.NON_GUARANTEED, packet);
            }
        } catch (IOException e) {
            log.error(e, e);
        }
    }

    @Override
    public void handle(HostAddress address, Packet stream)
    {
        // Packets from any address other than the current server are ignored.
        if (hasState() && address.equals(currentState.getIp())) {
            if (awaitingAck) {
                // don't update deltas in the process of state change
            } else {
                try {
                    int seq = stream.readUnsigned(2);
                    // Deltas tagged with another sequence id are skipped without error.
                    if (seq == sequenceId) {
                        try {
                            stateManager.read(stream);
                        } catch (PacketLossException e) {
                            log.error(e, e);
                            // A PacketLossException is reported through the UI manager; any other
                            // failure while reading is only logged.
                            host.getUiManager().changeMusic("Connection lost due to packet loss");
                        }
                    }
                } catch (Exception e) {
                    log.error((getHost()+" encountered error while processing server packet"));
                    log.error(e, e);
                }
            }
        }
    }

    public VersionedCodec getStateManager()
    {
        return stateManager;
    }

    public NuonTable getSyncer()
    {
        return syncer;
    }

    public Game getHost()
    {
        return host;
    }

    public boolean hasState()
    {
        if (currentState != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAwaitingAck()
    {
        return awaitingAck;
    }

}
