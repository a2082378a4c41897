package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Handles the client side of the server connection protocol.
 */
public class ServerConnectionHandler extends AbstractDispatchHandler
{
   private static final Logger LOG = Logger.getLogger(ServerConnectionHandler.class);
   private final Game context;


   
   /**
    * Creates a new {@link ServerConnectionHandler}.
    * @param context the game context
    */
   public ServerConnectionHandler(Game context)
   {
      this.context = context;
   }
   
   private static final ConnectionEvent[] MESSAGE_TYPES = ConnectionEvent.values();

   /**
    * Width of the type field written first in every packet. createPacket and readType rely on the
    * same width and enum order, so adding or reordering ConnectionEvent values changes the wire
    * format.
    */
   private static final int TYPE_BITS = MathUtils.ceilLog2(ConnectionEvent.values().length);
   
   /**
    * Creates a packet to send with the specified type.
    *
    * @param type the type of packet to create
    * @return the new packet
    */
   protected static PacketBuffer createPacket(ConnectionEvent type)
   {
      PacketBuffer packet = new PacketBuffer();
      packet.writeBits(TYPE_BITS, type.ordinal());

      return packet;
   }

   /**
    * Reads the type of packet from the given input stream.
    *
    * @param inputStream the input stream to read the packet type from
    * @return the packet type
    */
   protected static ConnectionEvent readType(BitInputStream inputStream)
   {
      // Indexes values() by the raw field. A value past the last event throws, and handle catches
      // it.
      return MESSAGE_TYPES[inputStream.readUnsigned(TYPE_BITS)];
   }


  /**
    * Sends this client's join request to the server.
    * @param dest the server to join
    * @param password the secret code to use
    */
   public void sendJoin(HostAddress dest, String password)
   {
      try
      {
         if (false) throw new IOException(); // the calls below throw it undeclared
         KillDeathStats summary = null;
         // Without a data cache, an empty stats object is sent in place of the tracked ones.
         if (!context.hasDataCache())
         {
            summary = new KillDeathStats();
         }
         else
         {
            summary = new KillDeathStats(context.getLevelState());
         }

         // Field order is type, version, password, stats, then credentials. The receiver must read
         // them in this order.
         PacketBuffer sendData = createPacket(ConnectionEvent.JOIN);
         sendData.writeString(context.getLocalVersion().toString());
         sendData.writeString(password);
         KillDeathStats.serializer.write(summary, sendData);

         SessionRequest loginCredentials = null;
         if (context.hasSession())
         {
            loginCredentials = context.getSession().getUser();
         }
         else
         {
            // Fake login credentials for the bot.
            int botId = context.getPortSetting().getPort();
            String name = context.isLevelTest() ? "Tester" : "Bot " + botId;
            loginCredentials = new SessionRequest();
            loginCredentials.setAddress(new HostAddress(HostAddress.ZERO_ADDRESS, botId));
            loginCredentials.setLoggedIn(true);
            loginCredentials.setNickName(name);
            loginCredentials.setSessionId(PlayerSlot.EMPTY_ID);
            loginCredentials.setVaporId(PlayerSlot.EMPTY_ID);
         }

         // Append the login credentials.
         VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.write(loginCredentials, sendData);

         // Send the join request.
         send(dest, DeliveryMode.GUARANTEED_ORDER, sendData);
      }
      catch (IOException e)
      {
         // Send failures are only logged, and the caller gets no signal.
         LOG.error(e, e);
      }
   }

   /**
    * Sends a load message with the given download request.
    *
    * @param dest address to send the data to
    * @param dl the download request to send
    */
   public void sendLoad(HostAddress dest, FileEntry dl)
   {
      try
      {
         if (false) throw new IOException(); // the calls below throw it undeclared
         PacketBuffer sendData = createPacket(ConnectionEvent.LOAD);
         FileEntry.CODEC.write(dl, sendData);

         send(dest, DeliveryMode.GUARANTEED_ORDER, sendData);
      }
      catch (IOException e)
      {
         LOG.error(e, e);
      }
   }

   /**
    * Sends a disconnect message to the given address.
    */
   public void sendDisconnect(HostAddress dest)
   {
      try
      {
         if (false) throw new IOException(); // the calls below throw it undeclared
         PacketBuffer buffer = createPacket(ConnectionEvent.DISCONNECT);
         send(dest, DeliveryMode.GUARANTEED_ORDER, buffer);
      }
      catch (IOException e)
      {
         LOG.error(e, e);
      }
   }

  /**
    * Sends a keep-alive message to the given server.
    * @param dest the server to send the keep-alive message to
    */
   private void sendKeepAlive(HostAddress dest)
   {
      try
      {
         if (false) throw new IOException(); // the calls below throw it undeclared
         PacketBuffer sendData = createPacket(ConnectionEvent.KEEP_ALIVE);
         // Unlike the other messages, this one goes with GUARANTEED rather than GUARANTEED_ORDER.
         send(dest, DeliveryMode.GUARANTEED, sendData);
      }
      catch (IOException e)
      {
         LOG.error(e, e);
      }
   }

   /**
    * The leading flag says whether the join was accepted. isConnecting is true for a reply from
    * the handshaking server: the join is started and the handshake finished before onJoined runs.
    */
   private void handleJoinResponse(HostAddress src, Packet packet, boolean isConnecting)
   {
      if (packet.readBoolean())
      {
         if (isConnecting)
         {
            GameServerInfo serverId = context.getServerState().getPendingState();
            String password = context.getServerState().getPendingLabel();
            context.getUiManager().connectAndRemember(serverId, password, false);
            context.getUiManager().cancelAutoJoin();
         }

         // It counts as a first join unless the server being joined has this same address: the
         // ack of the joined server leaves the previous one and keeps a local server running.
         boolean firstTimeJoin = context.getServerState().getTargetState() == null
               || !context.getServerState().getTargetState().getIp().equals(src);
         context.getUiManager().changeMusicTrack((String) null, firstTimeJoin);
         context.getServerState().onAck(src);
      }
      else
      {
         // On a refusal, the reason string follows the flag.
         String denyReason = packet.readString();
         LOG.info("Failed to join server " + src + ", " + denyReason);

         // Schedule rejoining in a level test.
         if (context.isLevelTest() && !isConnecting)
         {
            GameServerInfo serverId = context.getServerState().getTargetState();
            String password = context.getServerState().getTargetLabel();

            context.getUiManager().handleJoinFailure(serverId, password, denyReason);
         }
      }
   }

   /**
    * Processes a data packet received from the remote system.
    *
    * @param dest   the address the packet came from
    * @param packet the packet data to read
    */
   @Override
   public void handle(HostAddress dest, Packet packet)
   {
      try
      {
         ServerSession session = context.getServerState();
         // The connection state comes only from which known server address matches the sender.
         boolean connected = session.getState() != null
               && session.getState().getIp().equals(dest);
         boolean connecting = session.getTargetState() != null
               && session.getTargetState().getIp().equals(dest);
         boolean handshaking = session.getPendingState() != null
               && session.getPendingState().getIp().equals(dest);

         ConnectionEvent type = readType(packet);

         // When we receive a join response, finish connecting.
         if (type == ConnectionEvent.JOIN)
         {
            // JOIN replies count only from a connecting or handshaking server. Every other type is
            // handled only from the connected server and otherwise dropped without notice.
            if (connected)
            {
               LOG.warn("join: duplicate connect");
            }
            else if (connecting || handshaking)
            {
               handleJoinResponse(dest, packet, handshaking);
            }
         }
         else if (connected)
         {
            if (type == ConnectionEvent.LOAD)
            {
               // Load downloadRequest object from server.
               int type2 = packet.readUnsigned(2);
               FileEntry dl = (FileEntry) FileEntry.CODEC.read(packet);

               // Read and apply the compressed payload.
               CompressedPayload serial = new CompressedPayload(context);
               serial.read(packet);
               serial.execute();

               session.sendUpdate(dest, type2, dl);
            }
            // Reset timeout and resend keep-alive.
            else if (type == ConnectionEvent.KEEP_ALIVE)
            {
               // Each keep-alive from the server resets the timeout and gets an answer.
               session.resetElapsed();
               sendKeepAlive(dest);
            }
            else if (type == ConnectionEvent.DISCONNECT)
            {
               // Get disconnect reason from the event.
               String reason = packet.readString();
               LOG.info("Client got disconnect notice from " + dest + ", reason:" + reason);

               context.getUiManager().changeMusic(reason);
            }
         }
      }
      catch (Exception e)
      {
         // Any failure, including a malformed packet, is logged and the packet is dropped.
         LOG.error(e, e);
      }
   }
   
  }
