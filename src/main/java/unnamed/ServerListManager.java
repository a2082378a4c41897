/*
 * Fetches a game's server listing page by page over UDP and queries each listed server for its
 * info, reporting progress to registered listeners. startRequest resets state for a game id;
 * update must then be called repeatedly to spend a time budget on info queries, ask for the next
 * page and expire queries older than 1000 time units. Packets are decoded by CommandCodec with
 * this object as handler, pages arrive in handleServerListResponse and answered info in
 * onServerInfo. Servers move from pending, to queried, to responsive or unresponsive.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ServerListManager extends AbstractUdpPacketHandler implements NetworkListener{
	private final static Logger logger = Logger.getLogger( ServerListManager.class );

	private final MessageRouter queryClient;
	private final PingManager infoSource;


	private static final Logger messageLogger = Logger.getLogger( ServerListManager.class );
	/**
	 * Level read once at class load, so later log-level changes do not affect the guarded warnings
	 * below.
	 */
	private static final int logLevel = messageLogger.getEffectiveLevel().toInt();


	protected final Set listeners = new HashSet();

	// servers that answered an info query
	private Set responsiveServers = new HashSet();

	// servers queued for probing
	private Set pendingServers = new HashSet();

	// servers that did not answer in time
	private Set unresponsiveServers = new HashSet();

	// answered servers by address
	private Map serversByIp = new HashMap();


	// listeners waiting for a server's info, by address
	private Map callbacksByIp = new HashMap();

	// info queries awaiting a response, by server
	private Map pendingInfoRequests = new HashMap();

	// addresses that are never queued
	private Set ignoredAddresses = new HashSet();



	/**
	 * True from sending a page request until a matching page is accepted; blocks further page
	 * requests meanwhile.
	 */
	private boolean batchInFlight;
	/**
	 * Size of the first page of a listing; sets the refill threshold in fetchNextBatchIfNeeded.
	 */
	private int batchCount;
	private int requestId;
	/**
	 * Entries received so far in this listing; doubles as the offset of the next page request and
	 * of the reply expected.
	 */
	private int receivedCount = 0;
	private boolean finished = true;

	// time budget for sending info queries
	private float pingBudget;

	public ServerListManager( VaporConnection connection, MessageRouter queryClient, PingManager infoSource) {
		super( connection );
		this.queryClient = queryClient;
		this.infoSource = infoSource;
	}


	/**
	 * Reads commands one after another from the packet while each decoded command is a server-list
	 * message, stopping at the first that is not.
	 */
	@Override
	protected void handlePacket(HostAddress ip, Packet seekableInput) {
		while( ServerMessageKind.isServerListMessage( CommandCodec.readCommand( this, ip, seekableInput ) ) );
	}


	public void onCorruptMessage( HostAddress ip, Packet seekableInput, ServerMessageKind command, IOException exception) {
		if( logLevel <= Level.WARN_INT ) {

			messageLogger.warn( "Corrupt message from ip=" + ip + " cmd=" + command, exception );

		}
	}


	public void onIdle( HostAddress ip, Packet seekableInput) {}


	public void onInvalidCommand( HostAddress ip, Packet seekableInput, byte commandByte, ServerMessageKind command) {
		if( logLevel <= Level.WARN_INT ) {

			messageLogger.warn( "Invalid command from ip=" + ip + " cmdByte=" + commandByte + " cmd=" + command );
		}
	}


	/**
	 * Resets counters and all sets and maps for a new listing, except listeners and the callbacks
	 * registered by requestServerInfo.
	 */
	public void startRequest(int gameId) {
		requestId = gameId;
		batchInFlight = false;
		batchCount = 0;
		receivedCount = 0;
		finished = false;

		responsiveServers.clear();
		unresponsiveServers.clear();

		serversByIp.clear();
		pendingServers.clear();
		pendingInfoRequests.clear();
		ignoredAddresses.clear();

	}

	public void markFinished() {
		finished = true;
	}

	public boolean isInProgress() {
		return !finished;
	}

	/**
	 * True once a page of the current listing has brought servers.
	 */
	public boolean isLoaded() {
		return receivedCount > 0;
	}

	public void handleServerListResponse( HostAddress ip, Packet seekableInput, final ServerListResponse response) {

		// Only a reply matching the current offset is accepted; after a first page of 50,
		// receivedCount is 50 and a repeated first page, carrying 0, is dropped.
		if( response.getTimeout() != receivedCount ){
			return;
		}

		receivedCount += response.getServerCount();
		batchInFlight = false;
		if( batchCount == 0 ){
			batchCount = response.getServerCount();
		}


		if( response.getServerCount() > 0 ){


			Packet packet = new Packet( response.getData() );
			for( int i = 0; i < response.getServerCount(); i++ ){
				GameServerInfo server = readServerEntry( packet );
				queueServer( server );
			}

		}else{
			// An empty page marks the listing finished, which stops further page requests.
			finished = true;
		}
		response.setData(null);
		for( Iterator iter = listeners.iterator() ; iter.hasNext() ; ){
			Attachable listener = (Attachable) iter.next();
			listener.attach(response);
		}
	}

	public void queueServer(final GameServerInfo server) {
		// Skips servers already answered, awaiting an answer or at an ignored address; timed-out
		// servers are not checked and can be queued again.
		if( responsiveServers.contains( server ) || pendingInfoRequests.containsKey( server ) || ignoredAddresses.contains( server.getIp() ) ){
			return;
		}
		pendingServers.add( server );
	}

	// an unknown server is queued and null is returned; the listener is called once its info arrives
	public GameServerInfo requestServerInfo( HostAddress ip, Attachable listener ) {
		GameServerInfo server = (GameServerInfo) serversByIp.get( ip );
		if( server == null ){
			GameServerInfo newServer = new GameServerInfo();
			newServer.setIp( ip );
			queueServer( newServer );

			// Callbacks are kept per address and survive startRequest, so they still fire if the
			// address answers in a later listing.
			if( listener!= null){
				List callbacks = (List) callbacksByIp.get( ip );
				if (callbacks == null) {
					callbacks = new ArrayList();
					callbacksByIp.put( ip, callbacks );
				}
				callbacks.add(listener);
			}
		} else if( listener != null ){
			listener.attach(server);
		}
		return server;

	}

	public void ignoreAddress(HostAddress ip) {
		ignoredAddresses.add(ip);
	}

	private GameServerInfo readServerEntry(Packet packet) {
		GameServerInfo serverInfo = null;
		try {
			serverInfo = new GameServerInfo();
			serverInfo.setGameId( requestId );


			// Entry layout: an IPv6 flag, a 16-bit unsigned port, then 16 address bytes for IPv6
			// or 4 for IPv4.
			boolean isIpv6 = packet.readBoolean();
			int port = packet.readUnsigned( 16 );
			byte[] ipData;
			if ( isIpv6 ) {
				ipData = new byte[16];
			} else {
				ipData = new byte[4];
			}
			packet.read( ipData );

			serverInfo.setIp( new HostAddress( ipData, port ) );
		} catch( EOFException e){
		} catch (IOException e) {
			// Other read errors give null; an EOFException instead returns the object as built so
			// far.
			serverInfo = null;
			if( logLevel <= Level.WARN_INT ) {
				messageLogger.warn( "Error onServerListServerListResponse", e );
			}
		}
		return serverInfo;
	}

	private void requestNextBatch() throws IOException {

		Coordinates request = new Coordinates();
		request.setX( requestId );
		request.setY( receivedCount );
		CommandCodec.sendServerListRequest( this, server.getServerAddress(), request );
	}

	/**
	 * Removing first means the call returns true even when the listener was already registered.
	 */
	public boolean addListener( Attachable listener) {
		removeListener(listener);
		return listeners.add( listener );
	}
	public boolean removeListener( Attachable listener) {
		return listeners.remove( listener );
	}

	public Set getResponsiveServers() {
		return responsiveServers;
	}

	public Set getPendingServers() {
		return pendingServers;
	}

	public void update(float timeElapsed) {
		// Budget grows by the elapsed time and is capped at 1000, so one call sends at most 99
		// queries.
		pingBudget = MathUtils.clamp( pingBudget + timeElapsed, 0,  1000   );

		// each query costs 10 of the budget; at most 100 queries are outstanding
		while ( pendingServers.size() > 0 &&  pendingInfoRequests.size() < 100 && pingBudget > 10 ) {
			// Takes an arbitrary pending server; for example a budget of 35 sends three queries,
			// at 35, 25 and 15, leaving 5.
			GameServerInfo server = (GameServerInfo) pendingServers.iterator().next();
			queryServerInfo( server );
			pendingServers.remove( server );
			pingBudget -= 10;
		}

		fetchNextBatchIfNeeded();

		double currentTime = currentTime();

		//check for timeouts

		List timedOut = new ArrayList();
		// Timed-out servers are collected first and removed in a second loop, because removing
		// from the map while iterating its key set would break the iterator.
		for (Iterator iter = pendingInfoRequests.keySet().iterator(); iter.hasNext();) {
			GameServerInfo server = (GameServerInfo) iter.next();
			PendingInfoRequest request = (PendingInfoRequest) pendingInfoRequests.get( server );
			if ( currentTime - request.sentAt > 1000 ) {
				timedOut.add( server );
			}
		}


		//timeout handling
		for (Iterator iter = timedOut.iterator(); iter.hasNext();) {
			GameServerInfo server = (GameServerInfo) iter.next();
			// Timed-out servers get a placeholder name and go to listeners, but not to callbacks
			// waiting in callbacksByIp.
			server.setServerName("Unresponsive Server [" + server.getIp() + "]");
			unresponsiveServers.add( server );
			pendingInfoRequests.remove( server );
			for (Iterator iterListeners = listeners.iterator(); iterListeners.hasNext();) {
				Attachable listener = (Attachable) iterListeners.next();
				listener.attach(server);
			}
		}

	}

	private void fetchNextBatchIfNeeded() {

		// Asks for another page once pending servers fall to 20% of the first page: with a first
		// page of 50, at 10 or fewer.
		boolean fetch = (!finished && !batchInFlight && pendingServers.size() <= batchCount * 0.2f);

		//not waiting on fetched servers
		if( fetch ){
			batchInFlight = true;
			try {
				requestNextBatch();
			} catch (IOException e) {
				if( logLevel <= Level.ERROR_INT ) {
					messageLogger.error("Error when trying to retrieve next batch of servers.",  e);
				}
				for ( Iterator iterList = listeners.iterator() ; iterList.hasNext() ; ){
					Attachable listener = (Attachable) iterList.next();
					ServerListResponse errorResponse = new ServerListResponse();
					errorResponse.setValid(false);
					errorResponse.setMessage("Error retrieving server list.");
					listener.attach(errorResponse);
				}
			}
		}
	}

	private double currentTime() {
		return Clock.now();
	}


	private void queryServerInfo( GameServerInfo server) {
		// remembers when the query was sent
		PendingInfoRequest pendingInfo = new PendingInfoRequest( this, currentTime() );

		// Recorded before sending, so a failed send stays pending and times out like an unanswered
		// query.
		pendingInfoRequests.put( server, pendingInfo );

		try {
			queryClient.send( server.getIp() );
		} catch (IOException e) {
			logger.error( e, e );
		}
	}

	public void onServerInfo( GameServerInfo server) {
		PendingInfoRequest pendingInfo = (PendingInfoRequest) pendingInfoRequests.remove( server );

		//re-add so the latest response replaces any earlier entry
		responsiveServers.remove( server );
		responsiveServers.add( server );

		serversByIp.put( server.getIp(), server );


		if( pendingInfo == null ){ // no query outstanding
			logger.error("unexpected server info response");
			server.setPing(Integer.MAX_VALUE);
		} else {  // ping from the time the query was sent
			// For example, sent at 1000.0 and answered at 1042.6 gives a ping of 43.
			server.setPing((int) Math.round( currentTime() - pendingInfo.sentAt ) );
		}
		
		infoSource.sendPing(server.getIp(), new VolumeChangeListener(this,server));

		for ( Iterator iter = listeners.iterator() ; iter.hasNext() ; ){
			Attachable listener = (Attachable) iter.next();
			listener.attach(server);
		}

		List callbacks = (List) callbacksByIp.get( server.getIp() );
		// Each callback is called once and removed; the i-- keeps the index at 0, so the list is
		// emptied front to back.
		for ( int i = 0 ; callbacks != null && i < callbacks.size() ; i++ ){
			Attachable callback = (Attachable) callbacks.get(i);
			callback.attach(server);
			callbacks.remove( i );
			i--;
		}
	}

	/**
	 * Sends every answered and timed-out server back to the queue; serversByIp is kept.
	 */
	public void requeueAll() {
		pendingServers.addAll(responsiveServers);
		pendingServers.addAll(unresponsiveServers);
		responsiveServers.clear();
		unresponsiveServers.clear();
	}

	public Set getUnresponsiveServers() {
		return unresponsiveServers;
	}

	public Map getPendingRequests() {
		return pendingInfoRequests;
	}

}
