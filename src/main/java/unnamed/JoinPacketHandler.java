/*
 * Handles the server's connection-level packets: join, load, keep-alive and disconnect. A join
 * request is parsed and its KillDeathStats are cached by session id in rateLimiter. The request is
 * then checked against bans, the secret code, level limits, version and capacity. Zero-address
 * requests, and local ones when LAN auto-accept is on, are answered at once. Other requests are
 * passed to the server monitor. handleValidation takes an AccountStatus for such a request,
 * restores the packet source address from addressMap and sends the deferred response. update must
 * be called regularly so both timed maps advance.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

public class JoinPacketHandler extends AbstractDispatchHandler {
	
	private static final Logger LOG = Logger.getLogger(JoinPacketHandler.class);
	private GameServer server;
	/**
	 * Maps a session id to the address its join packet actually came from. An entry is stored only
	 * when that address differs from the one the request claims.
	 */
	private TimedEntryMap addressMap = new TimedEntryMap();
	/**
	 * Maps a session id to the KillDeathStats sent with the join. A validation result whose entry
	 * is gone gets no reply, and an accepted join passes these stats to addClient.
	 */
	private ExpiringMap rateLimiter = new ExpiringMap(16000.0F);
	
	/**
	 * Sends a load packet with the requested download data.
	 */
	public void sendLoad(HostAddress host, int loadIndex, FileEntry request, CompressedPayload payload)  {
		
		try {
			PacketBuffer stream = ServerConnectionHandler.createPacket(ConnectionEvent.LOAD);
			stream.writeBits(2, loadIndex);
			FileEntry.CODEC.write(request, stream);
			payload.write(stream);
			
			// Load, disconnect and join replies use GUARANTEED_ORDER. Every failure in these
			// senders is only logged.
			send(host, DeliveryMode.GUARANTEED_ORDER, stream);
			
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public void sendDisconnect(HostAddress host, String reason) {
		
		try {
			PacketBuffer b = ServerConnectionHandler.createPacket(ConnectionEvent.DISCONNECT);
			b.writeString(reason);
			send(host, DeliveryMode.GUARANTEED_ORDER, b);
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public void sendKeepAlive(HostAddress host) {
		
		try {
			PacketBuffer b = ServerConnectionHandler.createPacket(ConnectionEvent.KEEP_ALIVE);
			// Keep-alive uses plain GUARANTEED delivery, without ordering.
			send(host, DeliveryMode.GUARANTEED, b);
		} catch (Exception e) {
			LOG.error(e, e);
		}
		
	}
	
	public JoinPacketHandler(GameServer server) {
		this.server = server;		
	}
	
	public void handleValidation(AccountStatus status) {
		
		try {			
			SessionRequest msg = status.getUserInfo();
			
			// For a player who is already connected, a valid status applies the nickname change
			// and an invalid one removes the client. In both cases no join response is sent.
			if (server.getDataHandler().hasPlayer(msg.getVaporId())) {
				if (status.isUserValid() && status.isGameValid()) {
					CommandContext ctx = server.getDataHandler().findClientByUuid(msg.getVaporId());
					server.getDataHandler().changeNickname(ctx, msg.getNickName(), status);
				} else {
					CommandContext ctx = server.getDataHandler().findClientByUuid(msg.getVaporId());
					LOG.info("Validation booting " + ctx + "; reason: " + status.getMessage());
					
					server.getDataHandler().removeClient2(ctx, "Validation failed: " + status.getMessage());
				}
				return;
			} else {
				UUID accId = msg.getSessionId();
				// Replies go to the real packet source recorded in handleJoinRequest, not to the
				// address the request claims.
				if (addressMap.contains(accId)) {
					HostAddress newAddress = addressMap.get(accId);
					LOG.info("Remapping " + msg.getAddress() + " to " + newAddress);
					msg.setAddress(newAddress);
				}
				
				// Only answers while the stats cached at join time are still in the map.
				if (this.rateLimiter.get(msg.getSessionId()) != null) {
					if (status.isUserValid() && status.isGameValid()) {
						// Capacity is checked again here, because the earlier check ran when the
						// request first arrived.
						if (!server.getDataHandler().canJoin(msg)) {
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
	
	public void sendJoinResponse(SessionRequest msg, boolean response, String error, AccountStatus status) {
		UUID id = msg.getVaporId();
		HostAddress host = msg.getAddress(); 
		
		// Unless the id is PlayerSlot.EMPTY_ID, an existing client with the same id, or else with
		// the same address, is removed first so the new join replaces it.
		if (!PlayerSlot.EMPTY_ID.equals(id)) {
			if (server.getDataHandler().hasPlayer(id)) {
				LOG.info(host + " attempted to join while already connected; disconnecting");
				server.getDataHandler().removeClient2(server.getDataHandler().findClientByUuid(id), null);
			} else if (server.getDataHandler().isConnected(host)) {
				LOG.info(host + " attempted to join while already connected; disconnecting");
				server.getDataHandler().removeClient2(server.getDataHandler().getClientByAddress(host), null);
			}
		}
		
		PacketBuffer b = ServerConnectionHandler.createPacket(ConnectionEvent.JOIN);
		b.writeBoolean(response);
		// Join packet layout: a boolean, followed by the error string only on rejection.
		if (!response) {
			b.writeString(error);
		}
		
		send(host, DeliveryMode.GUARANTEED_ORDER, b);
		
		// The client is added only after the accept packet has been sent.
		if (response) {
			server.getDataHandler().addClient(msg, status, (KillDeathStats) this.rateLimiter.get(msg.getSessionId()));			
		}
	}
	
	private void handleJoinRequest(HostAddress host, Packet pkt) {
		
		Version serverVersion = server.getDataHandler().getGame().getLocalVersion();
		Version clientVersion = null;
		String serial = null;
		KillDeathStats kds = new KillDeathStats();
		SessionRequest msg = null;
		
		try {
			// Field order in the join packet: version string, serial, stats, session request. The
			// stats are cached before any check runs.
			clientVersion = Version.parse(pkt.readString());
			serial = pkt.readString();
			kds = (KillDeathStats) KillDeathStats.serializer.read(pkt);
			msg = (SessionRequest) VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.read(pkt);			
			this.rateLimiter.put(msg.getSessionId(), kds);
		} catch (Exception e) {
			// failed to parse incoming request
			LOG.info("Failed to parse join request from " + host);
			String reason = null;
			// When parsing fails, the reply depends on whether the client version was read and how
			// it compares with the server version.
			if (clientVersion != null && !clientVersion.isOlderThan(serverVersion)) {
				reason = "Server is running an outdated version of Altitude.";
			} else {
				reason = "Server is running a newer version of Altitude.\n\n";
				reason += "Restart Altitude to update.";
			}
			
			PacketBuffer b = ServerConnectionHandler.createPacket(ConnectionEvent.JOIN);
			b.writeBoolean(false);
			b.writeString(reason);
			send(host, DeliveryMode.GUARANTEED_ORDER, b);
			return;
		}
		
		LOG.info("Handling join request from " + host + " -> " + msg);
		
		// The packet source address replaces the claimed one, and is remembered for
		// handleValidation.
		if (!host.equals(msg.getAddress())) {
			LOG.info("join request IP mismatch; packetIp=" + host + " vs vaporIp=" + msg.getAddress());
			msg.setAddress(host);
			this.addressMap.put(msg.getSessionId(), host);
		}
		
		long now = System.currentTimeMillis();
		
		// getLatestTime yields an end time in milliseconds. For example, an end time of now +
		// 90000 rejects the join with 90000 ms of remaining time formatted into the message.
		long banTime = server.getConfig().getSettings().getLatestTime(msg);
		if (banTime > now) {
			this.sendJoinResponse(msg, false, "You are banned from this server for the next " + TimeFormatter.formatElapsed(banTime - now, true), null);
			return;
		}
		
		// Zero-address requests skip the secret-code and level checks.
		if (!host.isZeroAddress()) {			
			String code = this.server.getConfig().getSecretCode();	
				
			// A null or empty code means no code is required. An empty serial gets the "requires"
			// message, and any other mismatch gets "Incorrect".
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
			// A limit of 0 disables the check. For example, minLevel 10 with a player at level 7
			// rejects the join, and the message states both numbers.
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

		// Versions must match exactly. An older client and a newer client each get their own
		// message.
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

		boolean lanAutoAccept = server.getConfig().isLanServer();

		// Capacity is checked before auto-accept, so even accepted local joins are refused when
		// the server is full.
		if (!server.getDataHandler().canJoin(msg)) {
			this.sendJoinResponse(msg, false, "Server is full", null);
		} else if (host.isZeroAddress() || (host.isLocalAddress() && lanAutoAccept)) {
			// accept zero-address requests, and local ones when LAN auto-accept is on
			this.sendJoinResponse(msg, true, null, null);
		} else {
			// Duplicate clients are removed, and the request is then forwarded to the monitor. Its
			// answer is sent later through handleValidation.
			if (!PlayerSlot.EMPTY_ID.equals(msg.getVaporId())) {
				if (server.getDataHandler().hasPlayer(msg.getVaporId())) {
					LOG.info(msg + " attempted to join while already connected; disconnecting");
					server.getDataHandler().removeClient2(server.getDataHandler().findClientByUuid(msg.getVaporId()), null);
				} else if (server.getDataHandler().isConnected(msg.getAddress())) {
					LOG.info(msg + " attempted to join while already connected; disconnecting");
					server.getDataHandler().removeClient2(server.getDataHandler().getClientByAddress(msg.getAddress()), null);
				}
			}
			this.server.getMonitor().sendPacket(msg);
		}
	}
	
	public void update(float dt) {
		this.addressMap.tick(dt);
		this.rateLimiter.tick(dt);
	}

	@Override
	public void handle(HostAddress host, Packet pkt) {
		
		try {
			
			// Unknown event types are ignored, and any exception while reading or handling a
			// packet is logged.
			ConnectionEvent event = ServerConnectionHandler.readType(pkt);
			
			switch(event) {
				case JOIN:
					handleJoinRequest(host, pkt);
					break;
				case LOAD:
					FileEntry request = (FileEntry) FileEntry.CODEC.read(pkt);					
					this.server.getDataHandler().onLoadComplete(host, request);
					break;
				case KEEP_ALIVE:
					// Keep-alives only reset the idle time of a client already known at that
					// address.
					if (this.server.getDataHandler().isConnected(host))
						this.server.getDataHandler().getClientByAddress(host).resetIdleTime();
					break;
				case DISCONNECT:
					if (this.server.getDataHandler().isConnected(host)) {
						CommandContext contxt = this.server.getDataHandler().getClientByAddress(host);
						LOG.info("Server got disconnect request from " + contxt);
						this.server.getDataHandler().removeClient2(contxt , null);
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
