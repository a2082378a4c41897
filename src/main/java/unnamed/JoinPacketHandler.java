package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

public class JoinPacketHandler extends BaseProtocolHandler {
	
	private static final Logger LOG = Logger.getLogger(JoinPacketHandler.class);
	private Ship server;
	private TimedEntryMap addressMap = new TimedEntryMap();
	private ExpiringMap rateLimiter = new ExpiringMap(16000.0F);
	
	/**
	 * Sends a load packet with the requested download data.
	 */
	public void sendLoad(Session host, int loadIndex, DownloadRequest request, CompressedPayload payload)  {
		
		try {
			ByteSink2 stream = ServerConnectionHandler.createPacket(ConnectionEvent.LOAD);
			stream.write(2, loadIndex);
			DownloadRequest.CODEC.write(request, stream);
			payload.writePayload(stream);
			
			send(host, SendMode.GUARANTEED_ORDER, stream);
			
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public void sendDisconnect(Session host, String reason) {
		
		try {
			ByteSink2 b = ServerConnectionHandler.createPacket(ConnectionEvent.DISCONNECT);
			b.writeString(reason);
			send(host, SendMode.GUARANTEED_ORDER, b);
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public void sendKeepAlive(Session host) {
		
		try {
			ByteSink2 b = ServerConnectionHandler.createPacket(ConnectionEvent.KEEP_ALIVE);
			send(host, SendMode.GUARANTEED, b);
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public JoinPacketHandler(Ship server) {
		this.server = server;		
	}
	
	public void handleValidation(AccountStatus status) {
		
		try {			
			BaseMessage msg = status.getUserInfo();
			
			if (server.getDataHandler().containsId(msg.getPlayerId())) {
				if (status.isUserValid() && status.isGameValid()) {
					CommandContext ctx = server.getDataHandler().getById(msg.getPlayerId());
					server.getDataHandler().updateValidation(ctx, msg.getUserData(), status);
				} else {
					CommandContext ctx = server.getDataHandler().getById(msg.getPlayerId());
					LOG.info("Validation booting " + ctx + "; reason: " + status.getMessage());
					
					server.getDataHandler().disconnect(ctx, "Validation failed: " + status.getMessage());
				}
				return;
			} else {
				UUID accId = msg.getSessionId();
				if (addressMap.contains(accId)) {
					Session newAddress = addressMap.get(accId);
					LOG.info("Remapping " + msg.getAddress() + " to " + newAddress);
					msg.setAddress(newAddress);
				}
				
				if (msg.isJoinPending()) {
					if (status.isUserValid() && status.isGameValid()) {
						if (!server.getDataHandler().hasRoomFor(msg)) {
							sendJoinResponse(msg, false, "Server is full", status);
						} else {				
							sendJoinResponse(msg, true, null, status);
						}
					} else {
						String message = status.getMessage();
						sendJoinResponse(msg, false, message, status);
					}
				}
			}  
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public void sendJoinResponse(BaseMessage msg, boolean response, String error, AccountStatus status) {
		UUID id = msg.getPlayerId();
		Session host = msg.getAddress(); 
		
		if (!PlayerSlot.EMPTY_ID.equals(id)) {
			if (server.getDataHandler().containsId(id)) {
				LOG.info(host + " attempted to join while already connected; disconnecting");
				server.getDataHandler().disconnect(server.getDataHandler().getById(id), null);
			} else if (server.getDataHandler().containsHost(host)) {
				LOG.info(host + " attempted to join while already connected; disconnecting");
				server.getDataHandler().disconnect(server.getDataHandler().getByHost(host), null);
			}
		}
		
		ByteSink2 b = ServerConnectionHandler.createPacket(ConnectionEvent.JOIN);
		b.writeBoolean(response);
		if (!response) {
			b.writeString(error);
		}
		
		send(host, SendMode.GUARANTEED_ORDER, b);
		
		if (response) {
			server.getDataHandler().addPlayer(msg, status, (KillDeathStats) this.rateLimiter.get(msg.getSessionId()));			
		}
	}
	
	private void handleJoinRequest(Session host, Packet pkt) {
		
		Version serverVersion = server.getDataHandler().getServerSettings().getVersion();
		Version clientVersion = null;
		String serial = null;
		KillDeathStats kds = new KillDeathStats();
		BaseMessage msg = null;
		
		try {
			clientVersion = Version.parse(pkt.readString());
			serial = pkt.readString();
			kds = (KillDeathStats) KillDeathStats.serializer.read(pkt);
			msg = (BaseMessage) VaporUserInfoSerializer.PLANET_SERIALIZER.read(pkt);			
			this.rateLimiter.put(msg.getSessionId(), kds);
		} catch (Exception e) {
			// failed to parse incoming request
			LOG.info("Failed to parse join request from " + host);
			String reason = null;
			if (clientVersion != null && !clientVersion.isOlderThan(serverVersion)) {
				reason = "Server is running an outdated version of Altitude.";
			} else {
				reason = "Server is running a newer version of Altitude.\n\n";
				reason += "Restart Altitude to update.";
			}
			
			ByteSink2 b = ServerConnectionHandler.createPacket(ConnectionEvent.JOIN);
			b.writeBoolean(false);
			b.writeString(reason);
			send(host, SendMode.GUARANTEED_ORDER, b);
			return;
		}
		
		LOG.info("Handling join request from " + host + " -> " + msg);
		
		if (!host.equals(msg.getAddress())) {
			LOG.info("join request IP mismatch; packetIp=" + host + " vs vaporIp=" + msg.getAddress());
			msg.setAddress(host);
			this.addressMap.put(msg.getSessionId(), host);
		}
		
		long now = System.currentTimeMillis();
		
		long banTime = server.getConfig().getBanList().getBanExpiry(msg);
		if (banTime > now) {
			this.sendJoinResponse(msg, false, "You are banned from this server for the next " + TimeFormatter.formatElapsed(banTime - now, true), null);
			return;
		}
		
		if (!host.isZeroAddress()) {			
			String code = this.server.getConfig().getSecretCode();	
				
			if (code != null && code.length() > 0) {
				if (!Comparisons.equalNullSafe((Object) code, (Object) serial)) {
					String msgStr = null;
					if (serial.length() == 0) {
						msgStr = "Private Server requires Secret Code";
					} else {
						msgStr = "Incorrect Secret Code";
					}
					
					this.sendJoinResponse(msg, false, msgStr, null);
					return;
				}
				
			}
			
			int minLevel = this.server.getConfig().getMinLevel();
			if (minLevel != 0) {
				if (kds.getLevel() < minLevel) {
					String error = "To join this server you must be level " + minLevel + " or higher.";
					error += "\nYou are level " + kds.getLevel() + ".";
					this.sendJoinResponse(msg, false, error, null);
					return;
				} 
			}
			
			int maxLevel = this.server.getConfig().getMaxLevel();
			if (maxLevel != 0) {
				if (kds.getLevel() > maxLevel) {
					String error = "To join this server you must be level " + maxLevel + " or lower.";
					error += "\nYou are level " + kds.getLevel() + ".";
					this.sendJoinResponse(msg, false, error, null);
					return;
				}
			}
		}

		if (!clientVersion.equals(serverVersion)) {
			String msgStr = null;
			if (clientVersion.isOlderThan(serverVersion)) {
				msgStr = "Server is running a newer version of Altitude.\n\n";
				msgStr += "Restart Altitude to update.";
			} else {
				msgStr = "Server is running an outdated version of Altitude.";
			}
			
			this.sendJoinResponse(msg, false, msgStr, null);
			return;
		}

		boolean lanAutoAccept = server.getDataHandler().getServerSettings().isLanAutoAccept();

		if (!server.getDataHandler().hasRoomFor(msg)) {
			this.sendJoinResponse(msg, false, "Server is full", null);
		} else if (host.isZeroAddress() || (host.isLocalAddress() && lanAutoAccept)) {
			// accept zero-address requests, and local ones when LAN auto-accept is on
			this.sendJoinResponse(msg, true, null, null);
		} else {
			if (!PlayerSlot.EMPTY_ID.equals(msg.getPlayerId())) {
				if (server.getDataHandler().containsId(msg.getPlayerId())) {
					LOG.info(msg + " attempted to join while already connected; disconnecting");
					server.getDataHandler().disconnect(server.getDataHandler().getById(msg.getPlayerId()), null);
				} else if (server.getDataHandler().containsHost(msg.getAddress())) {
					LOG.info(msg + " attempted to join while already connected; disconnecting");
					server.getDataHandler().disconnect(server.getDataHandler().getByHost(msg.getAddress()), null);
				}
			}
			this.server.getMonitor().validate(msg);
		}
	}
	
	public void update(float dt) {
		this.addressMap.tick(dt);
		this.rateLimiter.tick(dt);
	}

	@Override
	public void handle(Session host, Packet pkt) {
		
		try {
			
			ConnectionEvent event = ServerConnectionHandler.readEvent(pkt);
			
			switch(event) {
				case JOIN:
					handleJoinRequest(host, pkt);
					break;
				case LOAD:
					DownloadRequest request = (DownloadRequest) DownloadRequest.CODEC.read(pkt);					
					this.server.getDataHandler().onLoadRequest(host, request);
					break;
				case KEEP_ALIVE:
					if (this.server.getDataHandler().containsHost(host))
						this.server.getDataHandler().getByHost(host).markAlive();
					break;
				case DISCONNECT:
					if (this.server.getDataHandler().containsHost(host)) {
						CommandContext contxt = this.server.getDataHandler().getByHost(host);
						LOG.info("Server got disconnect request from " + contxt);
						this.server.getDataHandler().disconnect(contxt , null);
					}
					break;
				default:
					break;
			}
			
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}

}
