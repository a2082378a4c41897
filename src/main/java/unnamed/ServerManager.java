/*
 * Builds one game server per settings entry, each on its own daemon thread, after downloading any
 * official map the settings name that the maps directory lacks or does not match. Threads are only
 * created here; startAll starts them. stopForUpdate broadcasts two notices to servers not yet
 * shutting down, waits a second, then stops every server. Transfer totals grow across
 * logTransferStats calls, because each call clears the per-server counters it has just added.
 */
package unnamed;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class ServerManager {
	
	private static final Logger LOG = Logger.getLogger(ServerManager.class);
	
	/**
	 * The game servers together with their threads.
	 */
	private List servers;
	/**
	 * Outgoing bytes sent since launch.
	 */
	private long outgoingBytes;
	/**
	 * Incoming bytes received since launch.
	 */
	private long incomingBytes;
	
	/**
	 * Constructs the manager, downloading any missing official maps first.
	 * @param chs The session passed to each game server.
	 * @param v Host version.
	 * @param serverIp The server context.
	 * @param sos The address to use.
	 * @param serverOptions The server options.
	 */
	public ServerManager(HostAddress chs, Version v, ExpiringCache serverIp, 
			InetAddress sos, List serverOptions) {
		servers = new ArrayList();
		
		// Every entry gets the same cache and bind address before maps are gathered or servers
		// built.
		for (Iterator it = serverOptions.iterator(); it.hasNext();) {
			Settings so = (Settings)it.next();
			so.setSettings(serverIp);
			so.setBindAddress(sos);
		}
		
		// A set, so a map named by several servers, or in both a map list and a rotation list, is
		// downloaded at most once.
		Set mapNames = new HashSet();
		for (Iterator it = serverOptions.iterator(); it.hasNext();) {
			Settings so = (Settings)it.next();
			mapNames.addAll(so.getMapList());
			mapNames.addAll(so.getMapRotationList());
			so.setReady(false);
		}
		
		downloadMaps(v, mapNames);
		
		// The set returned by the snapshot refresh is passed to Config.excludeMaps for each
		// server's settings before that server is created.
		Set s = Config.refreshMapSnapshots(mapNames);
		for(Iterator it = serverOptions.iterator(); it.hasNext(); ) {
			Settings so = (Settings)it.next();
			LOG.info("Initializing '" + so.getServerName() + "' on UDP port "
					+ so.getPort());
			Config.excludeMaps(so, s);
			GameServer server = new GameServer(chs, so);
			Thread t = ThreadFactory.newDaemonThread(server);
			servers.add(new ServerThread(server, t));
		}
	}
	
	/**
	 * Lets the checked exception from a failed download escape undeclared, so one failed map
	 * aborts the constructor and no servers are built.
	 */
	@SneakyThrows
	private void downloadMaps(Version v, Set mapNames) {
    	Map remoteMaps = Game.loadOfficialMaps();
    	for (Iterator it = mapNames.iterator(); it.hasNext();) {
    		String mapName = (String)it.next();
    		FileEntry downloadableMap = (FileEntry)remoteMaps.get(mapName);
    		// Names absent from the official list, such as custom maps, are never downloaded.
    		if(downloadableMap == null) {
    			continue;
    		}
    		// A local file that already matches the entry is kept and not fetched again.
    		if(FileEntry.matchesFile(downloadableMap, Game.mapsDir)) {
    			continue;
    		}
    		
    		LOG.info("ServerManager Downloading Official Map: "+downloadableMap);
    		
    		MapDownloader dl = new MapDownloader(Game.buildMapUrl(v));
    		
    		try {
    			dl.start(downloadableMap, new File(Game.mapsDir, downloadableMap.getPath()));
    			
    			int prevProgress = 0;
    			while(!dl.isFinished()) {
    				// Integer percent, e.g. 512 of 2048 bytes gives 25; a line is logged only when
    				// the percent changes, polling every 50 ms.
    				int progress = 100*dl.getDownloadedBytes()/dl.getTotalBytes();
    				if(progress != prevProgress) {
    					prevProgress = progress;
    					String status = "  "+mapName+" Download Progress: "+progress+"%";
    					LOG.info(status);
    				}
    				ThreadFactory.sleep(50);
    			}
    			
    			if(!dl.isSucceeded()) {
    				throw new Exception("Map Download Failed");
    			}

    			LOG.info("  "+mapName+" Download Complete");
    			
    		} finally {
    			dl.shutdown();
    		}
    		
    	}
		
	}

	/**
	 * Starts all servers.
	 */
	public void startAll() {
		LOG.info("Starting " + servers.size() + " game servers");
		for(Iterator it = servers.iterator(); it.hasNext(); ) {
			ServerThread ct = (ServerThread)it.next();
			ct.thread.start();
		}
	}
	
	/**
	 * Tells players on running servers about the update, then stops all servers.
	 */
	public void stopForUpdate() {
		String stopServerGameMessage = "Stopping server to install updates.";
		String restartServerMessage = "Server will restart after updating.";
		for (Iterator it = servers.iterator(); it.hasNext();) {
			ServerThread st = (ServerThread) it.next();
			// Servers already shutting down receive no notice.
			if (st.server.isShuttingDown()) {
				continue;
			}
			try {
				Config cs = st.server.getDataHandler();
				cs.broadcastMessage(stopServerGameMessage);
				cs.broadcastMessage(restartServerMessage);
			} catch (Throwable t) {
				LOG.error(t, t);
			}
		}
		// Blocks the caller for one second between the notices and the stop.
		ThreadFactory.sleep(1000);
		stopAll();
	}
	
	/**
	 * Stops all servers.
	 */
	private void stopAll() {
		LOG.info("Stopping " + servers.size() + " game servers.");
		for(Iterator it = servers.iterator(); it.hasNext(); ) {
			ServerThread ct = (ServerThread)it.next();
			ct.server.stop();
		}
	}
	
	/**
	 * Whether all servers are stopped.
	 * @return True if all server stopped; false otherwise.
	 */
	public boolean allStopped() {
		for(Iterator it = servers.iterator(); it.hasNext(); ) {
			ServerThread ct = (ServerThread)it.next();
			// True as soon as every server reports shutting down, not necessarily fully stopped;
			// an empty list gives true.
			if(!ct.server.isShuttingDown()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Logs statistics on data transfer.
	 */
	public void logTransferStats() {
		try {
			for(int i = 0; i < servers.size(); i++) {
		    	ServerThread st = (ServerThread)servers.get(i);
		    	if(st.server == null) {continue;}
		    	CounterRegistry ss = st.server.getStats();
		    	if(ss == null) {continue;}
		    	Map stats = ss.getCounters();
		    	for(Iterator it = stats.values().iterator(); it.hasNext(); ) {
		    		TransferStats tx = (TransferStats)it.next();
		    		outgoingBytes += tx.getSentBytes();
		    		incomingBytes += tx.getReceivedBytes();
		    	}
		    	// Clearing after summing keeps the next call from counting the same bytes twice.
		    	stats.clear();
			}
			// The divisor is 2^30, so 2147483648 bytes logs as 2.000 GB.
			LOG.info("[Data Transfer Since Launch]"
		    		+ " Outgoing: " + NumberFormats.formatDecimal(outgoingBytes/1.073741824E09, 3) + " GB"
		    		+ ", Incoming: " + NumberFormats.formatDecimal(incomingBytes/1.073741824E09, 3) + " GB");
		} catch(Exception e) {
			// Totals added before the failure are kept; the error is only logged.
			LOG.error(e, e);
		}
	}
	
}
