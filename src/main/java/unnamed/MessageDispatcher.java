/*
 * Routes datagrams between a UdpLink and registered handlers keyed by a one-byte routing header.
 * Outgoing data gets a header from createHeader (delivery-mode bits, then the routing byte) and
 * goes through the sender for that mode, which calls back into sendPacket. Incoming bytes arrive
 * in onData, are optionally queued, and then pass through dispatch and handleIncoming to the
 * sender for the decoded mode, which hands packets to dispatchToHandler. setPort builds the
 * senders, connection and outbound sink, so it must run before any send; the constructor calls it.
 * With buffering on, nothing moves until flushOutgoing or flushIncoming is called, except pings,
 * which always bypass both queues.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

/**
 * This is a wrapper around a {@link Connection} with
 * additional protocol functionality and throttling.
 */
public class MessageDispatcher implements DataCallback {

    static final Logger log = Logger.getLogger(MessageDispatcher.class);

    /** The handlers map. */
    private Map handlers = new HashMap();
    /**
     * Maps each DeliveryMode to its ConnectionCallback; it is replaced wholesale on every setPort,
     * so per-mode state from the previous connection is dropped.
     */
    private Map senders;

    /**
     * Data callback handed to the UdpLink: either this dispatcher itself or a ThrottledSender
     * wrapping it, so incoming data reaches onData directly or through the throttle.
     */
    private DataCallback wrapper;
    private UdpLink connection;
    private InetAddress address;
    private MessageDispatcher parent;
    private RecordSink outbound;
    private final boolean buffersOutgoing;
    private List outgoingBuffer;
    private final boolean buffersIncoming;
    private List incomingBuffer;
    private ThreadPoolExecutor executor;
    boolean closed;
    /**
     * Starting at Byte.MIN_VALUE, the first allocateRoutingHeader call tries lastRoutingHeader + 1
     * (-127) first.
     */
    private byte lastRoutingHeader = Byte.MIN_VALUE;

    /**
     * TimeoutWrapper handlers left in place by unregisterHandler for negative ids; flushPending
     * removes them once they report a timeout.
     */
    private List tempHandlers = new ArrayList();
    private List listeners = new ArrayList();
    private boolean ordered;

    private static final int PING_ORDINAL = DeliveryMode.PING.ordinal();
    /**
     * Mask for the low DeliveryMode.BITS bits of the first byte; with BITS of 3 it would be 7.
     * onData and sendPacket compare the masked value with the ping ordinal to spot pings.
     */
    private static final int TYPE_MASK = (1 << DeliveryMode.BITS) - 1;

    /**
     * Instantiates a new MessageDispatcher.
     * @param address An InetAddress to associate with this MessageDispatcher.
     *  If this port uses a parent, this can be specified as null;
     *  the parent's connection will be used.
     * @param port The port this MessageDispatcher will communicate on.
     * @param buffersOutgoing Indicates whether outgoing packets are
     * 	queued until flushOutgoing() is called.
     * @param buffersIncoming Indicates whether incoming packets
     * 	will be queued until after flushIncoming(), if true, or delivered
     * 	immediately if false.
     * @param executor The ThreadPoolExecutor used to deliver packets.
     * 	Can be null, in which case packets deliver synchronously.
     */
    public MessageDispatcher(InetAddress address, int port,
                             boolean buffersOutgoing, boolean buffersIncoming,
                             ThreadPoolExecutor executor, NetworkCondition throttleSettings,
                             MessageDispatcher parent) {
        this.address = address;
        this.buffersOutgoing = buffersOutgoing;
        if (buffersOutgoing) {
            outgoingBuffer = new ArrayList();
        }

        this.buffersIncoming = buffersIncoming;
        if (buffersIncoming) {
            incomingBuffer = new ArrayList();
        }

        this.executor = executor;
        // The throttle is optional; a null throttleSettings wires the connection straight to this
        // object.
        this.wrapper = throttleSettings == null ? this
            : new ThrottledSender(this, throttleSettings);
        this.parent = parent;
        // Opens the first connection; since connection is still null here, the flush and close
        // branch in setPort is skipped.
        setPort(port);
        if (!buffersOutgoing) {
            // The worker is only started when outgoing packets are not buffered.
            new DaemonWorker(this).start();
        }
    }

    /**
     * Tells if this MessageDispatcher is buffering incoming packets,
     * so that they are not delivered immediately. If so, flushIncoming()
     * must be used to flush the incoming packet queue.
     */
    public boolean isBufferingIncoming() {
        return buffersIncoming;
    }

    /**
     * Tells if this MessageDispatcher is buffering outgoing packets,
     * so that they are not delivered immediately. If so, flushOutgoing()
     * must be used to flush the outgoing packet queue.
     */
    public boolean isBufferingOutgoing() {
        return buffersOutgoing;
    }

    public byte allocateRoutingHeader() {
        // Tries up to 128 candidates, one for each negative byte value, each being
        // lastRoutingHeader plus 1..128 passed through MathUtils.wrapInt with bounds
        // Byte.MIN_VALUE and -1; the first id with no registered handler wins.
        for (int i = 1; i <= 128; i++) {
            Integer idToTest = MathUtils.wrapInt(lastRoutingHeader + i, Byte.MIN_VALUE, -1);
            if (!this.handlers.containsKey(idToTest)) {
                lastRoutingHeader = idToTest.byteValue();
                return lastRoutingHeader;
            }
        }
        throw new IllegalStateException("Out of dynamic routing headers.");
    }

    public void registerHandler(byte id, AbstractDispatchHandler handler) {
        synchronized (handlers) {
            Integer idToTest = new Integer(id);
            if (handlers.containsKey(idToTest)) {
                throw new IllegalArgumentException(
                    "A handler with RoutingHeader " + idToTest +
                        " has already been registered");
            }

            // The handler is told its dispatcher and id before it becomes visible in the map; a
            // duplicate id throws before either happens.
            handler.register(this, id);
            handlers.put(idToTest, handler);
        }
    }

    protected AbstractDispatchHandler unregisterHandler(byte id) {
        Integer idInt = new Integer(id);
        AbstractDispatchHandler removed;
        synchronized (handlers) {
            removed = (AbstractDispatchHandler) handlers.remove(idInt);
        }
        // Removing a negative (dynamically allocated) id re-registers the removed handler inside a
        // TimeoutWrapper, so the id stays taken and allocateRoutingHeader cannot hand it out until
        // flushPending sees the wrapper time out. A wrapper that is removed again is not
        // re-wrapped, which lets that final removal actually free the id.
        if (idInt.intValue() < 0 && !(removed instanceof TimeoutWrapper)) {
            TimeoutWrapper wrappedHandler = new TimeoutWrapper(removed);
            registerHandler(idInt.byteValue(), wrappedHandler);
            synchronized (tempHandlers) {
                tempHandlers.add(wrappedHandler);
            }
        }
        return removed;
    }

    public void setRecipient(HostAddress session) {
        Collection senderValues = senders.values();
        for (Iterator i = senderValues.iterator(); i.hasNext();) {
            ConnectionCallback sender = (ConnectionCallback) i.next();
            // Only the two ConnectionManager senders (GUARANTEED and GUARANTEED_ORDER) hold
            // per-session state to drop; the UnreliableMessenger senders are skipped.
            if (sender instanceof ConnectionManager) {
                ((ConnectionManager) sender).remove(session);
            }
        }
    }

    final void flushPending() {
        Collection senderValues = senders.values();
        for (Iterator i = senderValues.iterator(); i.hasNext();) {
            ((ConnectionCallback) i.next()).onDisconnect();
        }
        // Remove temporary handlers that are done.
        if (tempHandlers.size() > 0) {
            synchronized (tempHandlers) {
                // Walking backward keeps remove(i) from shifting entries that have not been
                // visited yet.
                for (int i = tempHandlers.size() - 1; i >= 0; i--) {
                    TimeoutWrapper temp = (TimeoutWrapper) tempHandlers
                        .get(i);
                    if (temp.isTimedOut()) {
                        unregisterHandler(temp.getDispatchId());
                        tempHandlers.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Flushes the outgoing packet queue.
     */
    public void flushOutgoing() {
        if (!buffersOutgoing) {
            throw new IllegalStateException(
                "MessageDispatcher is not buffering outgoing packets");
        }
        // Senders and expired temporary handlers are processed before the queued packets are
        // written.
        flushPending();
        if (outgoingBuffer.size() > 0) {
            synchronized (outgoingBuffer) {
                // The whole batch goes to the RecordWriter in one call, then the queue is emptied
                // while still holding its lock, so nothing added during the write is lost or
                // written twice.
                outbound.writeAll(outgoingBuffer);
                outgoingBuffer.clear();
            }
        }
    }


    /**
     * Flushes the incoming packet queue, and delivers all packets.
     * @see #isBufferingIncoming()
     */
    public void flushIncoming() {
        if (!buffersIncoming) {
            throw new IllegalStateException(
                "MessageDispatcher is not buffering incoming packets");
        }
        if (incomingBuffer.size() > 0) {
            synchronized (incomingBuffer) {
                for (int i = 0; i < incomingBuffer.size(); i++) {
                    EncodedRecord message = (EncodedRecord)
                        incomingBuffer.get(i);
                    // Queued packets are dispatched in arrival order; with an executor set they
                    // are only submitted here, not necessarily handled yet.
                    dispatch(message.getIdentifier(), message.getData());
                }
                incomingBuffer.clear();
            }
        }
    }


    public void setPort(int port) {
        // On a port change, pending queues are flushed to the old connection before it closes.
        if (connection != null) {
            if (buffersIncoming) {
                flushIncoming();
            }
            if (buffersOutgoing) {
                flushOutgoing();
            }
            outbound.flush();
            connection.close();
        }
        // All four delivery modes get fresh senders; handleIncoming rejects any mode missing from
        // this map.
        Map unopened = new HashMap();
        unopened.put(DeliveryMode.NON_GUARANTEED, new UnreliableMessenger(this));
        unopened.put(DeliveryMode.GUARANTEED, new ConnectionManager(this, DeliveryMode.GUARANTEED));
        unopened.put(DeliveryMode.GUARANTEED_ORDER, new ConnectionManager(this, DeliveryMode.GUARANTEED_ORDER));
        unopened.put(DeliveryMode.PING, new UnreliableMessenger(this));
        senders = unopened;
        if (parent == null) {
            // A child dispatcher builds its link from the parent's connection instead of its own
            // address.
            connection = new UdpLink(this.wrapper, this.address, port);
        } else {
            connection = new UdpLink(this.wrapper, parent.connection, port);
        }
        connection.setTrackStats(ordered);
        // Multicast groups added earlier are rejoined on the new link; a failure is logged and the
        // remaining groups are still tried.
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            HostAddress session = (HostAddress) i.next();
            try {
                connection.joinMulticastGroup(session);
            } catch (Exception e) {
                log.error(e, e);
            }
        }
        // Buffering uses a RecordWriter that flushOutgoing feeds in batches; otherwise each record
        // goes to an EventQueueThread as it is sent.
        outbound = buffersOutgoing ?
            (RecordSink) new RecordWriter(connection)
            : (RecordSink) new EventQueueThread(connection);
    }

    public void setOrdered(boolean value) {
        ordered = value;
        // Needs an open connection; the flag is also kept so setPort applies it to later
        // connections.
        connection.setTrackStats(value);
    }

    public void addListener(HostAddress session) {
        listeners.add(session);
        // Before the first connection exists the group is only recorded; setPort joins it later.
        if (connection != null) {
            try {
                connection.joinMulticastGroup(session);
            } catch (Exception e) {
                log.error(e, e);
            }
        }
    }

    public int getPort() {
        return connection.getPort();
    }

    public CounterRegistry getStatistics() {
        return connection.getStats();
    }

    public void close() {
        // Set first so onData ignores packets arriving during shutdown; queued packets in both
        // buffers are discarded, not delivered.
        closed = true;
        if (outgoingBuffer != null) {
            synchronized (outgoingBuffer) {
                outgoingBuffer.clear();
            }
        }
        if (incomingBuffer != null) {
            synchronized (incomingBuffer) {
                incomingBuffer.clear();
            }
        }
        if (connection != null) {
            connection.close();
            connection = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (outbound != null) {
            outbound.flush();
            outbound = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (handlers != null) {
            // Handlers are unregistered from a copy of the map values rather than by iterating the
            // live map.
            ArrayList handlerList = new ArrayList(handlers.values());
            for (Iterator i = handlerList.iterator(); i.hasNext(); ) {
                AbstractDispatchHandler handler = (AbstractDispatchHandler) i.next();
                handler.unregister();
            }
            handlers.clear();
            handlers = null;
        }
    }

    public void onData(HostAddress session, byte[] data) {
        if (closed) return;
        if (data == null || data.length == 0) {
            log.error("Discarding empty packet from " + session);
            return;
        }
        // Pings are recognised from the mode bits of the first byte and skip the incoming queue,
        // so they are handled even when incoming buffering is on.
        boolean isPing = (data[0] & TYPE_MASK) == PING_ORDINAL;
        if (buffersIncoming && !isPing) {
            synchronized (incomingBuffer) {
                incomingBuffer.add(new EncodedRecord(session, data));
            }
        } else {
            dispatch(session, data);
        }
    }

    /**
     * Delivers a packet. Runs on the executor if one is set,
     * otherwise on the calling thread.
     */
    private void dispatch(HostAddress session, byte[] bytes) {
        if (executor == null) {
            try {
                handleIncoming(session, bytes);
            } catch (IOException e) {
                log.error(e, e);
            }
        } else {
            // The executor path only submits a SaveTask; exceptions from handling are not caught
            // here, unlike the synchronous branch.
            executor.execute(new SaveTask(this, session, bytes));
        }
    }

    /**
     * Sends a packet, writing immediately or later, depending on if
     * this message dispatcher is buffering outgoing packets.
     */
    protected void sendPacket(HostAddress session, byte[] bytes) {
        int length = bytes.length;
        // Datagrams over 1500 bytes are rejected, for example a 1501-byte array. sneakyThrow
        // raises the checked IOException without a throws clause; the throw keyword only satisfies
        // the compiler.
        if (length > 1500) {
            throw sneakyThrow(new IOException("Oversized packet (" + length + " bytes) "
                + "to IP " + session + ", max packet size is "
                + 1500 + " bytes"));
        }
        EncodedRecord message = new EncodedRecord(session, bytes);

        boolean isPing = (bytes[0] & TYPE_MASK) == PING_ORDINAL;
        // Pings skip the outgoing queue as well, so they go out even before flushOutgoing is
        // called.
        if (buffersOutgoing && !isPing) {
            synchronized (outgoingBuffer) {
                outgoingBuffer.add(message);
            }
        } else {
            outbound.write(message);
        }
    }

    protected PacketBuffer createHeader(byte routingHeader, DeliveryMode deliveryMode) {
        PacketBuffer outBuffer = new PacketBuffer();
        // Mode first, then the routing byte; handleIncoming reads the two in this same order.
        outBuffer.writeBits(DeliveryMode.BITS, deliveryMode.ordinal());
        outBuffer.writeByte(routingHeader);
        return outBuffer;
    }

    /**
     * Sends a packet, using the HostAddress object provided to identify
     * the recipient, through the sender registered for the delivery mode.
     */
    protected void sendWithHeader(HostAddress session,
                                  byte routingHeader,
                                  DeliveryMode deliveryMode,
                                  PacketBuffer packet,
                                  MessageCallback settings) {
        // Each send gets a fresh header; the sender for the mode receives the header and the
        // payload separately through onSync.
        PacketBuffer outBuffer = createHeader(routingHeader, deliveryMode);
        ((ConnectionCallback) senders.get(deliveryMode))
            .onSync(session, routingHeader, outBuffer, packet, settings);
    }

    /**
     * Handles an incoming packet by passing it to the sender registered
     * for the DeliveryMode stored in the packet header.
     */
    protected void handleIncoming(HostAddress session, byte[] bytes)
        throws IOException {
        Packet packet = new Packet(bytes);
        int modeIndex = packet.readBits(DeliveryMode.BITS);
        // Guards the array lookup: a mode value read from the wire outside DeliveryMode.VALUES
        // becomes an IOException instead of an index error.
        if (modeIndex < 0 || modeIndex >= DeliveryMode.VALUES.length) {
            throw new IOException("Unknown delivery mode " + modeIndex + ".");
        }
        DeliveryMode mode = DeliveryMode.VALUES[modeIndex];
        byte dest = packet.readByte();
        ConnectionCallback sender = (ConnectionCallback) senders.get(mode);
        if (sender == null) {
            throw new IOException("No sender for delivery mode " + mode + ".");
        }
        // The sender, not this method, decides when the packet reaches dispatchToHandler.
        sender.onPacket(session, dest, packet);
    }

    protected void dispatchToHandler(HostAddress session,
                                     byte routingHeader,
                                     Packet packet) throws IOException {
        AbstractDispatchHandler handler = getHandler(routingHeader);
        // A packet for an unregistered routing header is reported as an IOException; on the
        // synchronous path dispatch logs it.
        if (handler == null) {
            throw new IOException("No handler for " + routingHeader + ".");
        }
        handler.handle(session, packet);
    }

    protected AbstractDispatchHandler getHandler(byte dest) {
        // Handlers are keyed by Integer, so the byte is boxed the same way registerHandler boxes
        // it.
        Integer idInt = new Integer(dest);
        return (AbstractDispatchHandler)
            handlers.get(idInt);
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape; the declared RuntimeException return
        // is never produced.
        throw (T) thrown;
    }

}
