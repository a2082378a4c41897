package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Per-client session state: which nuons were last sent and when, the reading and writing of
 * updates, the ping, resend and status timers, and the success and attempt counts.
 */
public class CommandContext extends VersionedCodec {
	private static final Logger log = Logger.getLogger(CommandContext.class);
	/** a reference back to the game */
	final Config game;
	/** the player who is currently sitting at this client */
	private SessionRequest player;
	/** the account that is currently controlling the session */
	private AccountStatus controller;
	/** the current player's id */
	private int playerId;
	/** the ticks when each nuon was last sent */
	private int[] lastSent = new int[1024];
	/** values stored by key during reads and writes */
	private Map pendingValues = new HashMap();
	/** whether delta updates are written */
	private boolean updateMode;
	/** the last settings payload that was set */
	private CompressedPayload pendingState;
	RollingStats writeBuffer = new RollingStats(4);
	RollingAverage packetBuffer = new RollingAverage(21);
	/** the listener that will be notified whenever the state is loaded */
	private Team stateListener;
	/** clock time when updates started, so that we can compute the elapsed time */
	private int startTick;
	float scaleStep = 0.09F;
	float scaleBase = 1.0F;
	/** the nuons read or written in the current update */
	private List pendingNuons = new ArrayList();
	/** temporary structure for storing states as they are read */
	private List pendingStates = new ArrayList();
	private final Vec2 cameraOffset = new Vec2();
	private final List zones = new ArrayList();
	/** passed along with the regular resend to the client */
	private DoubleListener callback = new PingWatcher(this);

	public CommandContext(Config game, SessionRequest player, AccountStatus controller, int playerId, KillDeathStats stats) {
		// The handler is installed just below, once the sequencer can be built from the game's
		// synchronizer.
		super(null);
		this.game = game;
		ClientMessageForwarder handler = new ClientMessageForwarder(this, game);
		this.setHandler(new PacketSequencer(game.getSynchronizer(), handler));
		this.player = player;
		this.controller = controller;
		this.playerId = playerId;
		// Stats are optional. When given, the counts pass through setCounts and may be scaled
		// down.
		if(stats != null) {
			setCounts(stats.getKills(), stats.getDeaths());
		}
	}

	/**
	 * Send the given component to the client.
	 */
	public void sendState(ComponentBase x) {
		this.enqueue(game.getSynchronizer().serialize(x));
	}

	protected void enqueue(NetPayload o) {
		this.getHandler().addBits(o);
	}

	/**
	 * enable delta updates from here forward
	 */
	public void setUpdateMode(boolean updateMode) {
		this.updateMode = updateMode;
		// store this for later!
		if(updateMode) {
			// Only set when turning delta updates on. Status messages report the clock ticks
			// elapsed since this point.
			this.startTick = game.getGame().getClock().getSampleCount();
		}
	}

	public boolean isUpdateMode() {
		return updateMode;
	}

	/**
	 * sets the pending settings payload without sending it
	 */
	public void setPendingState(CompressedPayload i) {
		this.pendingState = i;
	}

	/**
	 * sets the pending settings payload and sends it if it changed
	 */
	public void updatePendingState(CompressedPayload state) {
		// This compares references, so the same instance is never resent, while a new payload with
		// equal contents always is.
		if(state != this.pendingState) {
			this.pendingState = state;
			sendState(state);
		}
	}

	/**
	 * store a pending value under the given key
	 */
	public void putPendingValue(int key, int value) {
		pendingValues.put(key, value);
	}

	public HostAddress getAddress() {
		return player.getAddress();
	}

	public SessionRequest getPlayer() {
		return player;
	}

	public int getPlayerId() {
		return playerId;
	}

	public PlayerSlot getPlayerEntity() {
		return game.getGame().getClientState().getPlayerSlot(getPlayerId());
	}

	/**
	 * sets where the camera should be located on the client
	 */
	public void moveCamera(int x, int y) {
		cameraOffset.set(x, y);
	}

	/**
	 * Refreshes the zones used by overlapsZone. While a live target exists, the stored offset
	 * follows it, so when the target dies the camera stays where the target last was.
	 */
	private void updateCamera() {
		int x;
		int y;
		// if we're tracking a target then use it, otherwise use the latest non-tracking position
		Plane target = getPlayerEntity().getTarget();
		if(target != null && target.isAlive()) {
			Vec2 pos = target.getPosition();
			cameraOffset.set(pos);
			// Casting truncates toward zero, while the stored offset below is rounded.
			x = (int)pos.x;
			y = (int)pos.y;
		} else {
			x = Math.round(cameraOffset.x);
			y = Math.round(cameraOffset.y);
		}

		Colors colors = game.getGame().getClientState();
		MapData d = colors.getLevel().getMapData();
		float scale = colors.getStatsTable().getScale();
		// the visible area at the current scale
		int width = Math.round(scale * 1024.0F);
		int height = Math.round(scale * 768.0F);

		d.computeSpawnRects(zones, x, y, width, height);
	}

	/**
	 * Uses the zones from the most recent write. Before the first write the list is empty and this
	 * returns false.
	 */
	public boolean overlapsZone(IntRect gn) {
		for(int i = 0, len = zones.size(); i < len; i++) {
			IntRect r = (IntRect)zones.get(i);
			if(r.intersects(gn)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("Client[name=").append(getPlayer().getNickName())
				.append(", ip=").append(getAddress())
				.append(", playerId=").append(playerId)
				.append("]").toString();
	}

	/**
	 * get a value that was previously put under the given key
	 */
	public Integer getPendingValue(int key) {
		// Null when nothing was stored under the key.
		return (Integer)this.pendingValues.get(key);
	}

	@Override
	public void readBody(BitInputStream cs, int indent) {
		readUpdate(cs, indent, false);
	}

	/**
	 * read the states that aren't deltas first (this is the structure of the update)
	 */
	protected void readUpdate(BitInputStream cs, int indent, boolean wasInterpolated) {
		pendingNuons.clear();
		int size = cs.readUnsigned(10);
		// identify which nuons are going to write their full-states
		for(int i = 0; i < size; i++) {
			int b1 = cs.readUnsigned(10);
			if(wasInterpolated) {
				b1 = this.getPendingValue(b1);
			}
			pendingNuons.add(b1);
		}

		// now perform the full-state decode. if an error occurs we log it and stop reading
		ChainedHandler[] xis = this.game.getSynchronizer().getNuons();
		for(Integer integer : (List<Integer>)pendingNuons) {
			int b1 = integer.intValue();
			try {
				xis[b1].handleB(cs, indent);
			} catch(Exception e) {
				log.error(new StringBuilder("[IP: ").append(getAddress()).append("] error reading pre-state for nuon ").append(b1).toString());
				log.error(e, e);
				// Stops at the first failing nuon. The later full-states are not read, yet the
				// reader below is still queued with every index.
				break;
			}
		}

		// queue up the post-processing using a PostStateReader
		Integer[] indices = (Integer[])this.pendingNuons.toArray(new Integer[this.pendingNuons.size()]);
		// The reader is handed the stream itself, so nothing else may consume it before
		// flushUpdates.
		this.pendingStates.add(new PostStateReader(cs, indent, xis, indices));
	}

	@Override
	protected void writeBody(BitOutputStream ap) {
		int lastTickLoaded = game.getGame().getTickCount();
		ChainedHandler[] xis = game.getSynchronizer().getNuons();
		writeUpdate(ap, lastTickLoaded, xis);
	}

	/**
	 * write down the nuons that are due, followed by their full and delta states
	 */
	private void writeUpdate(BitOutputStream ap, int lastTickLoaded, ChainedHandler[] xis) {
		// update the camera position here so that all computation happens at the same
		// time in the loop.
		updateCamera();
		// for each nuon, decide whether it needs to be sent
		pendingNuons.clear();
		// Outside update mode nothing is due, and only a zero count is written.
		if(isUpdateMode()) {
			for(int i = 0; i < 1024 ; i++) {
				ChainedHandler xi = xis[i];
				if(xi == null) {
					continue;
				}
				// Ticks since this nuon was last sent. An entry that was never sent counts from
				// tick 0.
				int lastSend = lastTickLoaded - lastSent[i];
				if(xi.isRelevant(this, lastSend)) {
					// Updated only when the handler accepts, so a skipped nuon's age keeps
					// growing.
					lastSent[i] = lastTickLoaded;
					pendingNuons.add(i);
				}
			}
		}

		// first write down every nuon that is going to be sent down
		ap.writeBits(10, pendingNuons.size());
		for(Integer integer : (List<Integer>)pendingNuons) {
			ap.writeBits(10, integer);
		}

		// write out the full-states, then the delta-states
		for(Integer integer : (List<Integer>)pendingNuons) {
			xis[integer].writeB(ap);
		}
		for(Integer integer : (List<Integer>)pendingNuons) {
			xis[integer].writeA(ap);
		}
	}

	@Override
	public void close() {
		super.close();
		// Queued post-state reads are dropped, not run.
		pendingStates.clear();
	}

	/**
	 * now we can finalize all of the entity updates
	 */
	public void flushUpdates() {
		// go through and do the state-reads
		try {
			for(PostStateReader state : (List<PostStateReader>)pendingStates) {
				state.readPostStates();
			}
		} finally {
			// Cleared even if a reader throws, so the readers after it are dropped.
			pendingStates.clear();
		}
	}

	/**
	 * Milliseconds, summed from tick steps.
	 */
	private float idleTime = 0;
	private float resendTime = 0;
	private float statsTime = 0;
	private float statusTime = 0;

	/** clear idle time for the client */
	public void resetIdleTime() {
		this.idleTime = 0;
	}

	/**
	 * determine whether the client has missed too many updates and timed out
	 */
	public boolean isTimedOut() {
		if(updateMode) {
			// In update mode the timeout counts writes without a response, not time.
			if(this.getCounter() > 150) {
				return true;
			}
		} else {
			// Outside update mode the limit is 20 seconds without a keep-alive.
			if(this.idleTime > 20 * 1e3F) {
				return true;
			}
		}
		return false;
	}

	public String describeTimeout() {
		return updateMode ? this.getCounter() + " updates written without response"
		: this.idleTime + " milliseconds since keep-alive received";
	}

	/**
	 * advances the timers that ping the client, resend and send status messages.
	 */
	public void tick(float step) {
		if(!isUpdateMode()) {
			this.idleTime += step;
			this.resendTime += step;
			// Reset to zero, so leftover time is lost. With 16 ms steps a ping goes out every 126
			// steps (2016 ms).
			if(this.resendTime > 2f * 1e3F) {
				// ping the client again
				game.getServer().getConnectionHandler().sendKeepAlive(getAddress());
				this.resendTime = 0;
			}
		}

		if(isUpdateMode()) {
			statsTime += step;
			if(statsTime > 1 * 1000) {
				statsTime = 0;
				game.getServer().getKeepAliveHandler().sendPing(this.getAddress(), this.callback);
			}

			// the status timer only runs for clients that aren't lagging
			if(this.isLagging() == false) {
				statusTime += step;
				if(statusTime > 1 * 1000) {
					statusTime = 0;
					Game cu = game.getGame();
					int ticks = cu.getClock().getSampleCount() - startTick;
					sendState(new StatusMessage(cu, ticks));
				}
			}
		}
	}

	public boolean isLagging() {
		return getAddress().isZeroAddress();
	}

	/**
	 * set the listener that will be notified when the state is loaded.
	 */
	public void setStateListener(Team l) {
		this.stateListener = l;
	}

	public Team getStateListener() {
		return stateListener;
	}

	public void setController(AccountStatus d) {
		this.controller = d;
	}

	public boolean isControllerReady() {
		// A missing controller counts as ready.
		return controller == null || controller.isUserOwnsGame();
	}

	public boolean isPermitted(Selection w) {
		if(isControllerReady()) {
			return true;
		}
		// Without a ready controller, all four items of the selection must be available.
		if(Catalog.isAlwaysAvailable(w.getPlaneItem())
				&& Catalog.isAlwaysAvailable(w.getRedPerkItem())
				&& Catalog.isAlwaysAvailable(w.getGreenPerkItem())
				&& Catalog.isAlwaysAvailable(w.getBluePerkItem())) {
			return true;
		}
		return false;
	}

	/**
	 * Example: 30 and 20 sum to 50, so both scale by 0.8 to 24 and 16. A sum of exactly 40 is left
	 * as is.
	 */
	public void setCounts(float y, float z) {
		float yz = 40;
		float total = y + z;
		// scale both down proportionally so that their sum is at most yz
		if(total > yz) {
			final float normalizer = yz / total; 
			y *= normalizer;
			z *= normalizer;
		}
		this.successes = y;
		this.attempts = z;
	}

	private float successes = 0;
	private float attempts = 0;

	public void countSuccess() {
		successes += 1;
	}

	public void countAttempt() {
		attempts += 1;
	}

	public double getSuccessRate() {
		if(this.isLagging()) {
			// For lagging clients the value comes from the port, not from the counts.
			return 1000 - getAddress().getPort();
		}
		// With no attempts, the raw success count is returned rather than a ratio.
		if(this.attempts == 0) {
			return this.successes;
		}
		return (double)this.successes / this.attempts;
	}
}
