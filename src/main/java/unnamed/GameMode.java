package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The rules of one kind of game and the clock of its rounds. A round starts with a warm-up (the
 * settings' warm-up seconds), then runs for the settings' round time (no limit when 0) until the
 * time is up or the mode ends it with showRoundResults; a countdown then runs before the next
 * round. The server sends the end of a round with handleEvent and every client reads it in
 * onRoundBegin; writeState and readState keep the clocks in step.
 */
public abstract class GameMode {
	/** Length of the pause between two rounds. */
	private static final Duration BETWEEN_ROUNDS = TimeUnits.framesFromSeconds(5.0F);
	/** The wait before flying again, when the mode sets none of its own. */
	private static final Duration RESPAWN_WAIT = TimeUnits.framesFromSeconds(2.0F);

	private final RoundState roundState;
	private final Option settings;
	private final Delay warmup;
	private final Delay roundClock;
	private final Delay countdown;
	private float pace = 1.0F;
	/**
	 * Counted up by the server in handleEvent and replaced on clients in onRoundBegin.
	 */
	private int roundsPlayed;
	/**
	 * SPECTATOR stands for a draw, and for no result recorded yet.
	 */
	private Team roundWinner = Team.SPECTATOR;
	/** Each team's spawn points, as a shuffled deck (ValueSelector), made from the map when first needed. */
	private Map teamStates;

	public GameMode(RoundState roundState, Option settings) {
		this.roundState = roundState;
		this.settings = settings;
		// Warm-up seconds come from getSpacing, round seconds from getCapacity (0 for no limit);
		// both become frame counts.
		warmup = new Delay(TimeUnits.framesFromSeconds(settings.getSpacing()));
		roundClock = new Delay(TimeUnits.framesFromSeconds(settings.getCapacity()));
		// tick plays a round only while the countdown is expired, so its initial state decides
		// whether the game opens with a round or a pause.
		countdown = new Delay(BETWEEN_ROUNDS, true);
	}

	public Game getGame() {
		return roundState.getGame();
	}

	public RoundState getRoundState() {
		return roundState;
	}

	public Option getSettings() {
		return settings;
	}

	/** The mode's name, as the lobby and the HUD show it. */
	public abstract String getModeName();

	/** What the given team has to do to win, as the HUD shows it. */
	public abstract String getTeamName(Team team);

	/** The mode's own rules, run every game step while a round is on. */
	public abstract void updateRound();

	public String getDisplayName() {
		return getModeName();
	}

	/**
	 * The teams that play; a mode without teams (every player for himself) spreads its players
	 * over the selectable teams, the least filled first (see Config.pickTeamFor).
	 */
	public List getTeams() {
		return new ArrayList(Team.selectableTeams);
	}

	/** The side a player or an object plays for: its team. */
	public int getTeamIndex(TeamMember member) {
		return member.getBody2().getId();
	}

	/**
	 * Each team's spawn points (TriangleShape), as a ValueSelector that deals them in a shuffled
	 * order, keyed by team; the modes shuffle them again when a round starts.
	 */
	public Map getTeamStates() {
		// Built on the first call and then kept, so it holds the spawn points of the level loaded
		// at that time.
		if (teamStates == null) {
			Map points = new HashMap();
			for (Iterator it = getGame().getWorld().getLevelData().getSecondaryList().iterator(); it.hasNext();) {
				TriangleShape point = (TriangleShape) it.next();
				// Points are grouped by getBody2, the key that findSpawn looks up with the
				// player's team; the two must agree.
				List list = (List) points.get(point.getBody2());
				if (list == null) {
					list = new ArrayList();
					points.put(point.getBody2(), list);
				}
				list.add(point);
			}
			teamStates = new HashMap();
			for (Iterator it = points.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// A team with no points gets no entry, and findSpawn then falls back to any point.
				teamStates.put(entry.getKey(), new ValueSelector((List) entry.getValue(), true));
			}
		}
		return teamStates;
	}

	/** The next spawn point of the player's team; a team the map has no spawn point for spawns at any. */
	public TriangleShape findSpawn(PlayerSlot slot) {
		ValueSelector points = (ValueSelector) getTeamStates().get(slot.getPlayer().getTeam());
		if (points == null) {
			List all = getGame().getWorld().getLevelData().getSecondaryList();
			// With an empty spawn list, get throws IndexOutOfBoundsException.
			return (TriangleShape) all.get(MathUtils.randomInt(all.size()));
		}
		return (TriangleShape) points.next();
	}

	/**
	 * The ticks a player who asks to spawn still has to wait: the pause before the next round while
	 * it runs, else none.
	 */
	public int getRoundTime() {
		return isCountingDown() ? Math.round(countdown.getCurrent()) : 0;
	}

	/**
	 * The health left behind, as a health pack, by a player's plane that is shot down. The modes
	 * leave none: a plane drops only the powerup it held.
	 */
	public float getDropAmount() {
		return 0.0F;
	}

	public boolean isSameTeam(TeamMember a, TeamMember b) {
		return getTeamIndex(a) == getTeamIndex(b);
	}

	/** Whether the shooter may hit the target: anything that is not itself and not on its side. */
	public boolean canTargetEntity(TeamMember shooter, TeamMember target) {
		// A mode overriding getTeamIndex changes who may hit whom as well.
		return shooter != target && !isSameTeam(shooter, target);
	}

	/** The experience the killer gets for a kill; the base mode does not limit it. */
	public int capAmount(Plane unit, NetworkObject killer, int amount) {
		return amount;
	}

	/** The awards (RoundAward) shown in the summary of a round: the general ones, unless the mode has its own. */
	public List getTeamList() {
		return RoundAward.ORDER_ONE;
	}

	/** The banner shown when a round ends; the base mode has none. */
	public AnimatedEffect createController() {
		return null;
	}

	// The clock.

	/** Advances the clocks by one game step and runs the mode's rules. */
	public void tick() {
		// While the countdown runs, the warm-up and round clocks stay put and updateRound is not
		// called.
		if (!countdown.isExpired()) {
			countdown.tick();
			if (countdown.isExpired()) {
				// After the settings' round limit the server goes on to the next map of its rotation.
				if (getGame().isServer() && roundsPlayed >= settings.getLevel()) {
					// The return skips resetRound, so this mode starts no further round.
					getGame().getServer().getDataHandler().cycleMap();
					return;
				}
				// Clients reset here too, even past the round limit, since only the server cycles
				// the map.
				resetRound();
			}
			return;
		}
		if (!warmup.isExpired()) {
			// During the warm-up the round clock stands still, but updateRound still runs.
			warmup.tick();
		} else if (hasBonusTimer() && !roundClock.isExpired()) {
			roundClock.tick();
			// Only the server ends a round on time; on a client the clock just expires until
			// onRoundBegin starts the countdown.
			if (roundClock.isExpired() && getGame().isServer()) {
				// updateRound is skipped on the step that ends the round.
				showRoundResults();
				return;
			}
		}
		updateRound();
	}

	/** Starts a round: the warm-up and the round time begin again. */
	public void resetRound() {
		warmup.reset();
		roundClock.reset();
	}

	/** Whether the warm-up of the round is running. */
	public boolean isTimerRunning() {
		return !warmup.isExpired();
	}

	/** Whether the pause between two rounds is running. */
	public boolean isCountingDown() {
		return !countdown.isExpired();
	}

	public boolean isPaused() {
		return isCountingDown();
	}

	/** Whether players may play a round now. */
	public boolean isRoundEnabled() {
		return !isCountingDown();
	}

	/** The ticks left in the warm-up while it runs, else in the round. */
	public int getRemainingTicks() {
		return Math.round(isTimerRunning() ? warmup.getCurrent() : roundClock.getCurrent());
	}

	/** The ticks left in the round, or -1 when the round has no time limit. */
	public float getRemainingTime() {
		return hasBonusTimer() ? roundClock.getCurrent() : -1.0F;
	}

	/** The ticks until the round starts. */
	public int getStartDelay() {
		return Math.round(warmup.getCurrent());
	}

	/** Whether the round has a time limit, shown as a clock. */
	public boolean hasBonusTimer() {
		// At 0 or less the round clock never ticks, so a round ends only through showRoundResults.
		return settings.getCapacity() > 0;
	}

	/** The seconds left in the round, the given fraction of a step later. */
	public float getBonusTime(float fraction) {
		return TimeUnits.framesToSeconds(roundClock.getRemainingAfter(fraction));
	}

	/** The length of the round in seconds. */
	public float getBonusMax() {
		return settings.getCapacity();
	}

	public void setPace(float pace) {
		this.pace = pace;
	}

	public float getPace() {
		return pace;
	}

	/**
	 * The ticks a player waits, the screen faded, before he may fly again: after joining, after
	 * being shot down, after choosing a plane. The modes shorten or lengthen it.
	 */
	public float getMaxSpeed() {
		return RESPAWN_WAIT.getValue();
	}

	/** How much experience a kill is worth, relative to normal. */
	public float getScoreMultiplier() {
		return 1.0F;
	}

	/** How fast the game runs, relative to normal. */
	public float getSpeedScale() {
		return 1.0F;
	}

	// The end of a round.

	/** Records the team that won the round; SPECTATOR for a draw. */
	public void endTeamRound(Team winner) {
		roundWinner = winner;
	}

	public Team getRoundWinner() {
		return roundWinner;
	}

	public int getRoundsPlayed() {
		return roundsPlayed;
	}

	/**
	 * Ends the round now and starts the pause before the next one; the server sends every
	 * player's stats and the mode's result to all players.
	 */
	public void showRoundResults() {
		roundClock.expire();
		countdown.reset();
		if (getGame().isServer()) {
			getGame().getServerState().enqueue(new ByteDataMessage(getGame(), this));
		}
	}

	/**
	 * Announces a line in the colour given, for that many seconds, in the announcements at the top
	 * of the player's screen; a server and its bots show nothing.
	 */
	public void showMessage(RgbaColor color, String text, float seconds) {
		if (getGame().isWindowed()) {
			getGame().getClientState().getRightStats().addEntry(MarkupParser.colorTag(color) + text, false,
					Math.round(TimeUnits.framesFromSeconds(seconds).getValue()));
		}
	}

	/** Writes the result of the round that ends; the modes write their own result first. */
	public void handleEvent(PacketBuffer out) {
		// Counted on every write, so writing the same round twice counts it twice.
		roundsPlayed++;
		// The wire range is 0 to 1023: the server keeps counting, but clients stop at 1023, e.g.
		// round 1500 is sent as 1023.
		out.writeRangedInt(0, 1023, Math.min(roundsPlayed, 1023));
	}

	/**
	 * Reads what handleEvent wrote, and shows the round's end: a client on a team (or in a local
	 * game) gets the round's results screen (Colors.onRoundStart).
	 */
	public void onRoundBegin(Packet in) {
		// The client's count is replaced, not incremented.
		roundsPlayed = in.readRange(0, 1023);
		roundClock.expire();
		countdown.reset();
		Colors state = getGame().getClientState();
		// Spectators in a network game get no results screen; a level test shows it whatever the
		// team.
		if (!getGame().isServer() && (!Comparisons.equalNullSafe(state.getCurrentPlayer().getPlayer().getTeam(), Team.SPECTATOR) || getGame().isLevelTest())) {
			state.onRoundStart();
		}
	}

	/** Writes the clocks; the modes add their own state after them. */
	public void writeState(BitOutputStream out) {
		// The upper bound is the initial length plus one, e.g. a 300-tick clock is sent in 0 to
		// 301; readState uses the same bounds, so both sides need the same settings.
		out.writeRangedInt(0, Math.round(warmup.getInitial()) + 1, Math.round(warmup.getCurrent()));
		out.writeRangedInt(0, Math.round(roundClock.getInitial()) + 1, Math.round(roundClock.getCurrent()));
		out.writeRangedInt(0, Math.round(countdown.getInitial()) + 1, Math.round(countdown.getCurrent()));
	}

	/** Reads what writeState wrote. */
	public void readState(BitInputStream in) {
		// Same order as writeState: warm-up, round clock, countdown.
		warmup.setCurrent(in.readRange(0, Math.round(warmup.getInitial()) + 1));
		roundClock.setCurrent(in.readRange(0, Math.round(roundClock.getInitial()) + 1));
		countdown.setCurrent(in.readRange(0, Math.round(countdown.getInitial()) + 1));
	}

	/**
	 * Writes the state that goes with an event of the mode, of the type given. The base mode has
	 * no events of its own, so it sends its clocks, which keeps every player's clocks in step with
	 * the event; the modes with events (a goal, a planted charge) write those instead.
	 */
	public void writeExtraState(byte type, BitOutputStream out) {
		writeState(out);
	}

	/** Reads what writeExtraState wrote for an event of the type given. */
	public void readExtraState(byte type, BitInputStream in) {
		readState(in);
	}

	/** The ticks left in the pause before the next round, the given fraction of a step later. */
	public float getNextRoundDelay(float fraction) {
		return countdown.getRemainingAfter(fraction);
	}

	/**
	 * Hears the keys the player presses and releases in game, before the game screen does; a mode
	 * that teaches or needs keys overrides it, and may consume the event. The other modes ignore
	 * keys.
	 */
	public void onKeyboardEvent(KeyboardEvent event) {
	}

	/**
	 * Hears that the local player's plane flew through a hoop; only the training course has hoops,
	 * so the other modes ignore it.
	 */
	public void onHoopEvent(Node hoop) {
	}

	/** Draws the mode's part of the HUD: the pause before the next round. */
	public void onTimeAdvance(float fraction) {
		if (isCountingDown()) {
			FontRenderer font = getGame().getResources().loadData(FontType.HUD);
			GlDraw.setColorRgba(0.8F, 0.8F, 0.8F, 1.0F);
			// Rounding up keeps 0 off the screen while the countdown runs, e.g. 4.2 seconds left
			// shows 5.
			font.draw("Next round in " + (int) Math.ceil(TimeUnits.framesToSeconds(countdown.getCurrent())), 512, 384, 17);
		}
	}
}
