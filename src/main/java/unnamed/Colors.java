/*
 * Runs the in-match screen of a networked plane game. It keeps the roster of player slots, the
 * current round, the local player's team and saved loadouts, the camera and every HUD widget.
 * update() runs once per tick in a fixed order: camera, audio listener, input, spawn state, base
 * update, spawner, level, then respawn camera, HUD widgets, chat and network timers. render()
 * draws the level and then the HUD. Network callbacks such as onPlayerChanged, onSpawnSelected,
 * spawnWithLoadout, onUnitAssigned and onRoundStart change the shared state (playerId,
 * selectedTeam, pendingSwitch, roundTimer, fadeTimer) that those per-tick steps read. startLevel
 * must run before update or render, because both dereference the level. In a windowed game,
 * onConnected builds the widgets that many methods null-check.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

public class Colors extends BasePanel {
  private static final Logger logger;
  /**
   * Flipped by the debug binding in onInputEvent and copied into the options state's spectating
   * flag, which renderHud reads to decide whether to draw debug info.
   */
  public static boolean debugMode;
  /**
   * When set, new chat lines start with an already expired timer, the minimap is never shown, and
   * renderHud skips the feeds, labels and camera rig.
   */
  public static boolean hideHud;
  /**
   * When set, renderHud skips the round countdown, the mode overlay and the balance hint.
   */
  public static boolean hideOverlay;
  /**
   * Null before the first startLevel and after cleanupLevel; getGameMode returns null in that
   * window.
   */
  private RoundState level;
  /**
   * A TreeMap keyed by player id, so rebuilding players from values() gives slots in ascending id
   * order.
   */
  private Map<Integer, PlayerSlot> playersById;
  /**
   * Mirrors the values of playersById. Joins rebuild it from the map, and leaves remove the one
   * slot, so the order stays by id.
   */
  private List<PlayerSlot> players;
  /**
   * Scratch list reused by getUnits, which clears and refills it on each call, so a caller that
   * keeps the returned list sees it change on the next call.
   */
  private List<Plane> visiblePlayers;
  /**
   * The local player's id, or -1 until onSpawnSelected assigns one; startLevel puts it back to -1.
   */
  private int playerId;
  private ChallengeNotifier controls;
  private RenderManager hud;
  private AccountStatusListener listener;
  /**
   * Whether the local player had a live unit at the end of the previous updateSpawnState; the
   * true-to-false edge triggers resetAfterDeath.
   */
  private boolean wasControlled;
  /**
   * One pressed flag per plane control, indexed by PlaneControl ordinal, refilled in each
   * sendControls call and handed to plane.setInputs.
   */
  private boolean[] controlStates;
  /**
   * Filled only by bindControls, which runs only in a windowed game; entries that bindControls
   * does not assign stay null.
   */
  private InputAction[] keyBindings;
  private DebugOverlay overlay;
  private Camera camera;
  private Plane chaseTarget;
  /**
   * The delay, in update ticks, before the chase camera jumps to another plane; see the static
   * block for its value.
   */
  private static final int RESPAWN_DELAY;
  /**
   * Counts down in updateRespawn. Zero means idle, and onInputEvent zeroes it when the player
   * picks a camera by hand.
   */
  private int respawnTimer;
  private LoadoutChooser spawner;
  /**
   * Two seconds by default. startFade overwrites its current value, canBalanceTeams waits for it
   * to expire, and updateMinimap uses what remains as the minimap alpha.
   */
  private Delay fadeTimer;
  /**
   * A spawn request. It is set by a weapon binding or every tick for a local client, and consumed
   * by canBalanceTeams. It is cleared when a menu opens, when the minimap hides, or when
   * spawnWithLoadout answers.
   */
  private boolean pendingSwitch;
  /**
   * One-minute period used by checkIdle to count minutes played.
   */
  private Delay idleTimer;
  TeamSelectPanel teamSelector;
  /**
   * The team given by onSpawnSelected; requests and getTeam use selectedTeam instead.
   */
  private Team team;
  /**
   * The team this client asks for. Only setTeam writes it, so tournament rules are applied first.
   */
  Team selectedTeam;
  /**
   * Set by onConnected and cleared by the next onSpawnSelected, which may open the plane menu once
   * in between.
   */
  boolean justConnected;
  PlaneSelectionUI planeSelector;
  /**
   * Index into perkLoadouts, or 1000 or 1001 for the two random selections handled in
   * getCurrentLoadout.
   */
  private int planeIndex;
  /**
   * Ten slots after loadPerks; a local client gets a single EMPTY slot in the constructor.
   */
  private Selection[] perkLoadouts;
  /**
   * Supplies the view scale for camera and render and, when it has custom data, the per-UUID team
   * table used by setTeam in tournament mode.
   */
  private GameSettings statsTable;
  private KillFeed leftStatsBar;
  private KillFeed rightStatsBar;
  private KillFeed bottomStatsBar;
  /**
   * Records control frames while the local unit is live. Once the unit is gone, it is saved to
   * disk and dropped.
   */
  private ReplayRecorder controlLogger;
  private GameHud tutorialHint;
  PerkHintManager perkHint;
  ChatBox chatBox;
  boolean chatTeamOnly;
  /**
   * Parallel to chatTimers: index i of each list belongs to the same line, so adds and removes
   * must touch both lists together.
   */
  private List<TokenGroup> chatLines;
  private List<Delay> chatTimers;
  public static final RgbaColor accentColor;
  public static final String colorPrefix;
  /**
   * How long a chat line stays in the active list before it moves to the history.
   */
  private static final Duration CHAT_FADE_TIME;
  /**
   * Length of the final part of a line's lifetime during which updateChatFade scales it down.
   */
  private static final float FADE_THRESHOLD;
  private static final RgbaColor JOIN_COLOR;
  private static final RgbaColor LEAVE_COLOR;
  public static final Duration shortDuration;
  public static final Duration longDuration;
  private TeamSelectionPanel scoreboard;
  /**
   * Records which layout layoutScoreboard last applied: true for the compact layout used while the
   * team menu is open.
   */
  private boolean scoreboardVisible;
  /**
   * Built with roundSummary in startRound and updated and drawn only while roundSummary is
   * non-null.
   */
  private AnimatedEffect roundWinner;
  private MapSelectScreen roundSummary;
  /**
   * Challenge points collected through onXpGained. Zeroed by startRound, and by onConnected when a
   * data cache exists.
   */
  private int roundXp;
  private List<Unlockable> pendingPerks;
  /**
   * True only after a training round won by this player or their team; refreshLevel and startRound
   * reset it.
   */
  private boolean bonusEligible;
  ChallengeLayout minimap;
  /**
   * Slide progress of the minimap from 0 (hidden) to 1 (fully shown), advanced by minimapSpeed
   * each update.
   */
  float minimapZoom;
  /**
   * Per-update change of minimapZoom: +1/MINIMAP_FADE_TIME while it should show, the negative of
   * that while it should hide.
   */
  private float minimapSpeed;
  private static final float MINIMAP_FADE_TIME;
  private ParticlePool cameraRig;
  private ParentWindow deathCam;
  /**
   * Cleared by resetAfterDeath and set again when updateStatusEffects hands a tip to the camera
   * rig, so each death adds at most one tip.
   */
  private boolean canRespawn;
  /**
   * 0..1 slide-in progress of the balance hint, moved by balanceStep each update.
   */
  private float balanceProgress;
  private float balanceStep;
  private static final float BALANCE_TIME;
  /**
   * Whether the balance hint is currently wanted; tryChangeTeam then switches teams at once
   * instead of opening the menu.
   */
  private boolean balancePrompt;
  private TextTooltip balanceHint;
  private BallotDialog quickCommands;
  /**
   * Filled by computeSpawnRects in every updateCamera call from the current view center and size.
   */
  private final List viewTargets;
  /**
   * A window of one sample, so its mean is the latest ping value given to it.
   */
  RollingStats pingGraph;
  private Delay mouseTimer;
  DoubleListener inputListener;
  /**
   * Ticked in sendControls; fire and power-up input are ignored until it expires.
   */
  public Delay fireTimer;
  /** Set once the local player has fired or used the secondary ability; the hints then stop. */
  public boolean primaryFireUsed;
  public boolean usedSecondaryAbility;
  /**
   * Reset by updateConnectionTimer on bad readings; the warning label draws until it runs out its
   * two seconds.
   */
  private Delay connectionTimer;
  GameControls keyBinds;
  private DebugControls keyMap;
  /**
   * Ticked once per update.
   */
  private Delay spawnDelayTimer;
  /**
   * Scratch map for updateNameTags, cleared at the start of each call.
   */
  private HashMap<String, Integer> nameCounts;
  /**
   * Camera center last sent to the server; updateCamera sends again only after moving more than 30
   * units from here.
   */
  private int lastX;
  private int lastY;
  /**
   * Created on the first renderAutoJoin call and used as a one-second period for server
   * broadcasts.
   */
  private Delay autoJoinTimer;
  /**
   * Six rolling windows of 100 samples, built on the first updateGraphs call; indices 0 to 4
   * receive the fps and the four frame-phase averages.
   */
  private RollingStats[] graphs;
  /**
   * lastPing and lastFps cache the values behind pingText and fpsText so the strings are rebuilt
   * only when the rounded numbers change.
   */
  private long lastPing;
  private String pingText;
  private long lastFps;
  private String fpsText;
  private static final RgbaColor DIM_COLOR;
  private static final RgbaColor BRIGHT_COLOR;
  /**
   * Eight-second guard on spawn requests: performRespawn resets it, while startLevel and
   * spawnWithLoadout expire it. isRespawning is true while it runs.
   */
  private Delay roundTimer;
  
  /**
   * Fields are set up before statsTable, controls, spawner and camera are built. Key bindings are
   * read only in a windowed game, so keyBinds and keyMap stay null otherwise, and the input
   * handlers must not run there.
   */
  public Colors(final ServerList parent) {
    super(parent);
    this.playersById = new TreeMap<Integer, PlayerSlot>();
    this.players = new ArrayList<PlayerSlot>();
    this.visiblePlayers = new ArrayList<Plane>();
    this.playerId = -1;
    this.fadeTimer = new Delay(TimeUnits.framesFromSeconds(2.0f));
    this.idleTimer = new Delay(TimeUnits.framesFromSeconds(60.0f));
    this.team = Team.SPECTATOR;
    this.selectedTeam = Team.SPECTATOR;
    this.planeIndex = 0;
    this.chatTeamOnly = false;
    this.pendingPerks = new ArrayList<Unlockable>();
    this.canRespawn = true;
    this.viewTargets = new ArrayList();
    this.pingGraph = new RollingStats(1);
    // Ticked in update only on a client that already has server state.
    this.mouseTimer = new SwitchRoundAction(this, TimeUnits.framesFromSeconds(1.0f));
    this.inputListener = new AudioVolumeListener(this);
    this.fireTimer = new Delay(TimeUnits.framesFromSeconds(0.33f), true);
    this.connectionTimer = new Delay(TimeUnits.framesFromSeconds(2.0f), true);
    this.spawnDelayTimer = new Delay(TimeUnits.framesFromSeconds(2.0f));
    this.nameCounts = new HashMap<String, Integer>();
    this.lastX = 0;
    this.lastY = 0;
    this.roundTimer = new Delay(TimeUnits.framesFromSeconds(8.0f), true);
    this.statsTable = new GameSettings(parent.getGame());
    this.controls = new ChallengeNotifier(this);
    this.spawner = new LoadoutChooser(this);
    this.camera = new Camera(this);
    if (this.getGameState().isWindowed()) {
      this.bindControls();
    }
    if (this.getGameState().isLocalClient()) {
      // A local client never loads stored loadouts and spawns with this single empty selection.
      this.perkLoadouts = new Selection[] { Selection.EMPTY };
    }
  }
  
  /**
   * Persists each loadout in the data cache under key 100000 + index. The serialized form is
   * padded with single writeBits calls until buf.bitCount() reaches 32, and anything longer throws. That
   * RuntimeException escapes the IOException handler, so slots written before the failing one stay
   * stored. An IOException is logged and ends the loop, so the later slots are not written.
   */
  void setPerks(final Selection[] perks) {
    this.perkLoadouts = perks;
    try {
      if (false) throw new IOException(); // the writes below throw it undeclared
      for (int i = 0; i < perks.length; ++i) {
        // loadout slots are stored under keys starting at 100000
        final int key = 100000 + i;
        final PacketBuffer buf = new PacketBuffer();
        Selection.SERIALIZER.write(perks[i], buf);
        // Checked before padding, so an oversized loadout fails before anything is written for
        // this slot.
        if (buf.bitCount() > 32) {
          throw new RuntimeException("pc.len must be <= 32");
        }
        // A loadout that serializes to 27 bits, for example, gets five zero bits so every stored
        // record is exactly 32 bits.
        while (buf.bitCount() < 32) {
          buf.writeBits(1, 0);
        }
        final byte[] arr = buf.toByteArray();
        this.getGameState().getDataCache().putData(key, arr);
      }
    }
    catch (IOException ex) {
      Colors.logger.error(ex, ex);
    }
  }
  
  /**
   * Builds the fallback loadout for slot i from catalog data. The plane is the catalog plane at i
   * mod PlaneType.count, and the portrait is 0 on the first pass through the planes and 1 after.
   * Both perk indices are normally i mod count. With a count of 4, slot 6 gives plane 2, portrait
   * 1 and perks 2 and 2. Slot 0 forces both perks to 0. Slot 5 takes the last index of the
   * PERK_GREEN list as its red value and the last index of PERK_BLUE as its blue value.
   */
  public static Selection defaultLoadout(final int i) {
    final int m = i % PlaneType.count;
    final Unlockable pu = (Unlockable) ((List) Catalog.byType.get(TrophyType.PLANE)).get(m);
    final PlaneType pt = (PlaneType) Catalog.planeTypes.get(pu);
    final int portrait = i < PlaneType.count ? 0 : 1;
    int red = i % PlaneType.count;
    int blue = i % PlaneType.count;
    if (i == 0) {
      red = 0;
      blue = 0;
    }
    else if (i == 5) {
      red = ((List) Catalog.byType.get(TrophyType.PERK_GREEN)).size() - 1;
      blue = ((List) Catalog.byType.get(TrophyType.PERK_BLUE)).size() - 1;
    }
    return new Selection(pt, portrait, red, blue);
  }
  
  /**
   * Rebuilds all ten slots from the data cache. A stored slot is kept only if it decodes and its
   * index is in the rank options list (compared as an Integer); otherwise the default for that
   * index is used. Slot 0 is then selected, which also syncs the player state in a windowed game.
   */
  private void loadPerks() {
    this.perkLoadouts = new Selection[10];
    final List unlocked = this.getSpawner().getRankOptions();
    for (int i = 0; i < this.perkLoadouts.length; ++i) {
      final int key = 100000 + i;
      Selection s = null;
      final byte[] result = this.getGameState().getDataCache().getData(key);
      if (result != null) {
        final Packet buf = new Packet(result);
        try {
          if (false) throw new IOException(); // the read below throws it undeclared
          s = (Selection)Selection.SERIALIZER.read(buf);
        }
        catch (IOException ex) {
          Colors.logger.error(ex, ex);
        }
      }
      if (s == null || !unlocked.contains(new Integer(i))) {
        s = defaultLoadout(i);
      }
      this.perkLoadouts[i] = s;
    }
    // Runs after all slots are loaded, so locked planes or perks from stored data are replaced
    // before any slot can be selected.
    this.resetInvalidPerks();
    this.setPlaneIndex(0);
  }
  
  /**
   * Left alone for a local client. Slots outside the rank options become the default loadout.
   * Otherwise each locked part falls back in two passes: first to the default loadout's part,
   * then, if that part is locked too, to LOOPY or perk index 0. The order matters, because the
   * second pass checks the value the first pass may have written.
   */
  private void resetInvalidPerks() {
    if (this.getGameState().isLocalClient()) {
      return;
    }
    final UnlockManager dp = this.getGameState().getUnlocks();
    final List unlocked = this.getSpawner().getRankOptions();
    for (int i = 0; i < this.perkLoadouts.length; ++i) {
      final Selection dflt = defaultLoadout(i);
      Selection s = this.perkLoadouts[i];
      if (s == null || !unlocked.contains(new Integer(i))) {
        s = dflt;
      }
      else {
        if (!dp.isAvailable(s.getPlaneItem())) {
          s.setPlane(dflt.getPlane());
        }
        if (!dp.isAvailable(s.getRedPerkItem())) {
          s.setRedPerk(dflt.getRedPerk());
        }
        if (!dp.isAvailable(s.getGreenPerkItem())) {
          s.setGreenPerk(dflt.getGreenPerk());
        }
        if (!dp.isAvailable(s.getBluePerkItem())) {
          s.setBluePerk(dflt.getBluePerk());
        }
        if (!dp.isAvailable(s.getPlaneItem())) {
          s.setPlane(PlaneType.LOOPY);
        }
        if (!dp.isAvailable(s.getRedPerkItem())) {
          s.setRedPerk(0);
        }
        if (!dp.isAvailable(s.getGreenPerkItem())) {
          s.setGreenPerk(0);
        }
        if (!dp.isAvailable(s.getBluePerkItem())) {
          s.setBluePerk(0);
        }
      }
      this.perkLoadouts[i] = s;
    }
  }
  
  /**
   * No bounds check here; getCurrentLoadout later turns a bad index into 0. Outside a windowed
   * game, only the field changes.
   */
  void setPlaneIndex(final int index) {
    this.planeIndex = index;
    if (this.getGameState().isWindowed()) {
      if (this.minimap != null) {
        this.minimap.setModel(this.getCurrentLoadout());
        this.minimap.setMode(this.selectedTeam);
      }
      this.syncPlayerState();
    }
  }
  
  /**
   * Builds every HUD widget on a 1024x768 layout. loadPerks must run before the plane selector and
   * minimap are built, because both take the loaded loadouts. The minimap must exist before
   * onResize, which does nothing while hasMinimap is false.
   */
  private void initHud() {
    final ExceptionSafeLookup cc = this.getGameState().getResources();
    this.overlay = new DebugOverlay(this);
    this.teamSelector = new TeamSelectPanel(Team.SPECTATOR, Team.SPECTATOR, this.getPlayers(), null, new TeamChangeGuard(this), this.getGameState());
    this.loadPerks();
    this.planeSelector = new PlaneSelectionUI(this.getGameState(), new ChangeHandler(this), this.perkLoadouts);
    this.leftStatsBar = new KillFeed(cc.loadData(FontType.NAME), TimeUnits.framesFromSeconds(7.0f), TimeUnits.framesFromSeconds(0.25f), TimeUnits.framesFromSeconds(1.0f), 6);
    this.rightStatsBar = new KillFeed(cc.loadData(FontType.NAME), Colors.shortDuration, TimeUnits.framesFromSeconds(0.1f), TimeUnits.framesFromSeconds(1.0f), 3);
    this.bottomStatsBar = new KillFeed(cc.loadData(FontType.MEDIUM), TimeUnits.framesFromSeconds(4.0f), TimeUnits.framesFromSeconds(0.1f), TimeUnits.framesFromSeconds(1.0f), 5);
    this.chatBox = new ChatBox(this, cc.loadData(FontType.NAME));
    this.chatBox.setVisible(false);
    this.chatBox.setMaxLength(256);
    this.chatBox.setFontSize(100);
    this.chatLines = new ArrayList<TokenGroup>();
    this.chatTimers = new ArrayList<Delay>();
    this.chatBox.addListener(new CommandInputHandler(this));
    this.scoreboard = new TeamSelectionPanel(this, this.getGameState().getResources());
    this.scoreboard.setVisible(false);
    this.quickCommands = new BallotDialog(this.getGameState().getInputHandler(), this.getGameState().getResources());
    this.minimap = new ChallengeLayout(this.getGameState(), this.getCurrentLoadout(), new JoinHandler(this));
    this.cameraRig = new ParticlePool(this.getGameState().getResources());
    this.deathCam = new ParentWindow(this.getGameState());
    final int wd = 768;
    final int ht = 58;
    this.cameraRig.setPosition(wd, ht);
    // The rig sits at x 256, against the right edge of the 1024-wide layout. Its bounds place it
    // above the top edge at -58 or at y 40.
    final int x1 = 1024 - wd;
    this.cameraRig.setBounds(x1, -ht, x1, 40, x1, -ht);
    this.onResize(1024, 768);
    (this.balanceHint = new TextTooltip(this.getGameState().getResources())).setPadding(15);
  }
  
  /**
   * A null channel is accepted. The two whisper commands are rejected by identity with the
   * commands the input handler returns for "whisper" and "w"; every other command is accepted.
   */
  protected boolean acceptsChannel(final Command channel) {
    if (channel == null) {
      return true;
    }
    final Command whisper = this.getGameState().getInputHandler().findCommand("whisper");
    final Command w = this.getGameState().getInputHandler().findCommand("w");
    if (channel == whisper || channel == w) {
      return false;
    }
    return true;
  }
  
  /**
   * Drops all per-level state before building the new RoundState: roster, local id, round summary
   * and, if the HUD exists, the three feeds. A level that was never cleaned up is disposed first.
   * Expiring roundTimer means no spawn request counts as outstanding at the start.
   */
  public void startLevel(final QueryResult info, final ExceptionSafeLookup cc) {
    this.playerId = -1;
    this.playersById.clear();
    this.players.clear();
    this.visiblePlayers.clear();
    this.roundSummary = null;
    if (this.leftStatsBar != null) {
      this.leftStatsBar.clear();
      this.rightStatsBar.clear();
      this.bottomStatsBar.clear();
    }
    if (this.level != null) {
      Colors.logger.error("WARNING: levelManager not cleaned up");
      this.cleanupLevel();
    }
    this.level = new RoundState(this.getGameState(), info, cc);
    this.camera.setFollowed((Plane)null);
    this.roundTimer.expire();
  }
  
  /**
   * Needs a level from startLevel. Starts it and runs one update, then applies the team override
   * when the vsync display option is set, and pushes the mode's teams to the HUD. The tutorial
   * hint is built only in a windowed game with server config, when the step is listed in
   * DefaultSettings.challenges, the mode is not TutorialState and the bot difficulty is below
   * HARD. The perk hint is rebuilt and checked on each call outside TutorialState.
   */
  public void refreshLevel() {
    this.getLevel().start();
    this.getLevel().update();
    if (this.getGameState().getOptions().getDisplaySettings().isVsync()) {
      this.applyMatchState(true);
    }
    this.refreshTeams();
    if (this.getGameState().isTutorialActive()) {
      this.hideChat();
    }
    this.tutorialHint = null;
    if (this.getGameState().isWindowed() && TutorialManager.getServer() != null) {
      final Difficulty mode = TutorialManager.getServer().getConfig().getBotConfig().getDifficulty();
      final TutorialStep step = TutorialManager.getServer().getConfig().getAuthenticator();
      if (DefaultSettings.challenges.indexOf(step) != -1 && !(this.getGameMode() instanceof TutorialState) && mode != Difficulty.HARD && mode != Difficulty.EXPERT) {
        this.tutorialHint = new GameHud(this.getGameState());
      }
    }
    this.bonusEligible = false;
    this.perkHint = null;
    if (this.getGameState().isWindowed() && !(this.getGameMode() instanceof TutorialState)) {
      (this.perkHint = new PerkHintManager(this.getGameState())).detectPerk();
    }
  }
  
  /**
   * The team selector gets both teams only when the mode has exactly two; any other count, or no
   * level, shows two spectator slots.
   */
  public void refreshTeams() {
    if (this.scoreboard != null) {
      this.layoutTeamScoreboard();
    }
    if (this.teamSelector != null) {
      final List<Team> list = (this.level == null) ? new ArrayList<Team>() : this.getGameMode().getTeams();
      if (list.size() == 2) {
        this.teamSelector.setTeams(list.get(0), list.get(1));
      }
      else {
        this.teamSelector.setTeams(Team.SPECTATOR, Team.SPECTATOR);
      }
    }
  }
  
  /**
   * The override flag is set even when there is no mode. With exactly two teams it also installs
   * the override pair, refreshes the team widgets, and switches every BodyHolder in every layer to
   * its getBody2 body.
   */
  public void applyMatchState(final boolean systemGenerated) {
    Team.setOverridden(systemGenerated);
    final GameMode gm = this.getGameMode();
    if (gm == null) {
      return;
    }
    final List<Team> list2 = gm.getTeams();
    if (list2.size() == 2) {
      Team.setOverrideTeams(list2.get(0), list2.get(1));
      this.refreshTeams();
      for (final MapData en : (List<MapData>) this.getLevel().getLayers()) {
        final List<Renderable> clips = en.getAllEntities();
        for (final Renderable clip : clips) {
          if (clip instanceof BodyHolder) {
            final BodyHolder holder = (BodyHolder)clip;
            holder.setBody(holder.getBody2());
          }
        }
        clips.clear();
      }
    }
  }
  
  public boolean hasMinimap() {
    if (this.minimap != null) {
      return true;
    }
    return false;
  }
  
  /**
   * Tears down the level and hides the minimap, camera rig and scoreboard. minimapZoom is zeroed
   * so the next show slides in from the bottom.
   */
  public void stopRound() {
    this.cleanupLevel();
    if (this.minimap != null) {
      this.minimapZoom = 0.0f;
      this.minimap.setVisible(false);
    }
    if (this.cameraRig != null) {
      this.cameraRig.setPaused(false);
    }
    if (this.scoreboard != null) {
      this.scoreboard.setVisible(false);
    }
  }
  
  /**
   * Planes are reset while the level still exists, and then the level is disposed and dropped. All
   * OpenAL sources are stopped only in a windowed game.
   */
  public void cleanupLevel() {
    for (final Plane plane : this.getUnits()) {
      plane.reset();
    }
    if (this.level != null) {
      this.level.dispose();
      this.level = null;
    }
    if (this.getGameState().isWindowed()) {
      OpenAlManager.stopAll();
    }
  }
  
  public RoundState getLevel() {
    return this.level;
  }
  
  public void setPendingSwitch(final boolean val) {
    this.pendingSwitch = val;
  }
  
  /**
   * Refused while a spawn request is outstanding. In training mode only a notice is shown. While
   * the balance prompt is up and the selector's pick differs from selectedTeam, the switch happens
   * at once. Otherwise the menu opens and pendingSwitch is cleared, so no spawn is requested while
   * the player chooses.
   */
  final void tryChangeTeam() {
    if (this.isRespawning()) {
      Colors.logger.info("Respawn in progress, can't change teams");
      return;
    }
    if (this.getGameState().isTutorialActive()) {
      this.rightStatsBar.add("^WHITE^Team changing is disabled in training mode", false);
    }
    else if (this.balancePrompt && !Comparisons.equalNullSafe(this.teamSelector.pickTeam(), this.selectedTeam)) {
      this.setTeam(this.teamSelector.pickTeam());
    }
    else {
      this.pendingSwitch = false;
      ServiceLocator.getController().playButtonClick();
      this.teamSelector.setShowing(true);
      this.teamSelector.requestFocus();
    }
  }
  
  /**
   * Refused while a spawn request is outstanding. Otherwise it clears pendingSwitch and opens the
   * plane selector on the current slot's button.
   */
  final void tryChangePlane() {
    if (this.isRespawning()) {
      Colors.logger.info("Respawn in progress, can't change planes");
      return;
    }
    this.pendingSwitch = false;
    ServiceLocator.getController().playButtonClick();
    this.planeSelector.setVisible(true);
    this.planeSelector.showPanel();
    this.planeSelector.showButton(this.planeIndex);
  }
  
  /**
   * All chat is dropped when the session reports chat disabled; with no session, chat is enabled.
   * Id -1 marks a server message, shown in yellow and white with a sound. Player messages from
   * muted players are dropped, and the rest are colored by the sender's team highlight. Only
   * team-only player messages play the chat sound and get the "[Team]" prefix.
   */
  public void onServerMessage(final int playerId, final boolean teamOnly, final String message) {
    final Game state = this.getGameState();
    final boolean chatEnabled = state.getSession() == null || state.getSession().getUdpManager().isChatEnabled();
    final boolean serverMessage = playerId == -1;
    final PlayerSlot player = this.getPlayerSlot(playerId);
    if (chatEnabled) {
      if (serverMessage) {
        ServiceLocator.getController().playChatSound();
        String gameMessage = MarkupParser.colorTag(RgbaColor.YELLOW) + ServiceLocator.getSettings().resolveName("[Server] ");
        gameMessage += MarkupParser.colorTag(RgbaColor.WHITE) + ServiceLocator.getSettings().resolveName(message);
        this.addChatLine(gameMessage, true);
      }
      else {
        if (this.isPlayerMuted(player)) {
          return;
        }
        final String player2 = player.getDisplayName();
        final String msg = ServiceLocator.getSettings().resolveName(message);
        final RgbaColor playerColor = player.getPlayer().getTeam().getHighlightColor();
        String gameMessage = MarkupParser.colorTag(playerColor) + player2 + MarkupParser.colorTag(RgbaColor.WHITE) + ": " + Colors.colorPrefix + msg;
        if (teamOnly) {
          ServiceLocator.getController().playChatSound();
          gameMessage = Colors.colorPrefix + "[Team] " + gameMessage;
        }
        this.addChatLine(gameMessage, true);
      }
    }
  }
  
  /**
   * The line and its fade timer are appended at the same index. With hideHud set, the timer starts
   * expired, so the next expireChatLines moves the line straight to the history. outgoing also
   * writes the text to the game's chat log.
   */
  public void addChatLine(final String text, final boolean outgoing) {
    this.chatLines.add(this.chatBox.appendMessage(MarkupParser.colorTag(RgbaColor.WHITE) + text + "\n", false));
    final Delay fade = new Delay(Colors.CHAT_FADE_TIME);
    if (Colors.hideHud) {
      fade.expire();
    }
    this.chatTimers.add(fade);
    if (outgoing) {
      this.getGameState().logChat(text);
    }
  }
  
  /**
   * startFade may run up to three times, and the last call wins. A level test uses 1 frame, and
   * other games use the mode's max speed. A local client adds a random extra of up to one second.
   * The player is put on the spectator team first. The plane menu opens once after connecting,
   * only without an active connection dialog and outside TutorialState.
   */
  public void onSpawnSelected(final int playerId, final Team team) {
    this.playerId = playerId;
    this.team = team;
    if (this.getGameState().isLevelTest()) {
      this.startFade(1.0f);
    }
    else {
      this.startFade(this.getGameMode().getMaxSpeed());
    }
    this.setTeam(Team.SPECTATOR);
    if (this.getGameState().isLocalClient()) {
      this.startFade(this.getGameMode().getMaxSpeed() + MathUtils.randomFloat(TimeUnits.framesFromSeconds(1.0f).getValue()));
    }
    if (this.teamSelector != null) {
      this.refreshScoreboard();
      this.teamSelector.setCurrentPlayer(this.getCurrentPlayer());
      this.teamSelector.setCurrentTeam(this.team);
      final boolean should = !this.getOwner().hasActiveConnection() && !(this.getGameMode() instanceof TutorialState);
      if (should && this.justConnected) {
        this.tryChangePlane();
      }
      this.justConnected = false;
    }
    this.syncPlayerState();
  }
  
  public int getPlayerId() {
    return this.playerId;
  }
  
  /**
   * Null while playerId is -1 or has no slot; many callers check this before using the player.
   */
  public PlayerSlot getCurrentPlayer() {
    return this.playersById.get(this.getPlayerId());
  }
  
  public boolean isCurrentPlayer(final int pid) {
    if (this.playerId == pid) {
      return true;
    }
    return false;
  }
  
  /**
   * Never returns null: unknown ids map to the PlayerSlot.UNKNOWN placeholder.
   */
  public PlayerSlot getPlayerSlot(final int playerId) {
    PlayerSlot player = this.playersById.get(playerId);
    if (player == null) {
      player = PlayerSlot.UNKNOWN;
    }
    return player;
  }
  
  public List<PlayerSlot> getPlayers() {
    return this.players;
  }
  
  /**
   * Rebuilds the shared visiblePlayers list from every slot that has a target, dead or alive, in
   * id order.
   */
  public List<Plane> getUnits() {
    this.visiblePlayers.clear();
    for (int i = 0; i < this.players.size(); ++i) {
      final PlayerSlot player = this.players.get(i);
      if (player.getTarget() != null) {
        this.visiblePlayers.add(player.getTarget());
      }
    }
    return this.visiblePlayers;
  }
  
  public Plane getCurrentUnit() {
    final PlayerSlot player = this.getCurrentPlayer();
    if (player == null) {
      return null;
    }
    return player.getTarget();
  }
  
  /**
   * True only when the local slot exists, has a target, and that target is alive.
   */
  public boolean hasLiveUnit() {
    final Plane unit = this.getCurrentUnit();
    if (unit != null && unit.isAlive()) {
      return true;
    }
    return false;
  }
  
  private void bindControls() {
    this.keyBinds = this.getOwner().getGame().getOptions().getNetworkSettings().getSecondary();
    this.keyMap = this.getOwner().getGame().getOptions().getNetworkSettings().getTertiary();
    // keyBindings is indexed by Control ordinal, so Plane.CONTROL_COUNT must exceed every ordinal assigned
    // below.
    this.controlStates = new boolean[Plane.CONTROL_COUNT];
    this.keyBindings = new InputAction[Plane.CONTROL_COUNT];
    this.keyBindings[PlaneControl.LEFT.ordinal()] = this.keyBinds.turnLeft;
    this.keyBindings[PlaneControl.RIGHT.ordinal()] = this.keyBinds.turnRight;
    this.keyBindings[PlaneControl.UP.ordinal()] = this.keyBinds.throttleUp;
    this.keyBindings[PlaneControl.DOWN.ordinal()] = this.keyBinds.throttleDown;
    this.keyBindings[PlaneControl.FIRE_PRIMARY.ordinal()] = this.keyBinds.firePrimary;
    this.keyBindings[PlaneControl.FIRE_SECONDARY.ordinal()] = this.keyBinds.fireSecondary;
    this.keyBindings[PlaneControl.USE_POWERUP.ordinal()] = this.keyBinds.usePowerup;
  }
  
  /**
   * A server never reads input. A local client sets pendingSwitch on every tick, so it keeps
   * asking to spawn. Otherwise controls are read only once the owner is ready for input, and the
   * camera gets zero scroll input until then.
   */
  private void handleInput() {
    if (this.getGameState().isServer()) {
      return;
    }
    if (this.getGameState().isLocalClient()) {
      this.pendingSwitch = true;
    }
    else if (this.getOwner().isReadyForInput()) {
      this.sendControls();
    }
    else {
      this.camera.addScrollInput(0, 0, 0.0f);
    }
  }
  
  /**
   * Until fireTimer.isExpired() holds, the fire and power-up states are forced off even if the keys are
   * held. With no live unit the keys drive the free camera instead. Opposite keys cancel to 0, and
   * speed is 20, or 60 while either of keys 42 or 54 is down.
   */
  private void sendControls() {
    this.fireTimer.tick();
    final InputState dev = this.getGameState().getInput();
    if (this.hasLiveUnit()) {
      final Plane plane = this.getCurrentUnit();
      for (int i = 0; i < this.controlStates.length; ++i) {
        this.controlStates[i] = dev.isAnyDown(this.keyBindings[i]);
      }
      if (!this.fireTimer.isExpired()) {
        this.controlStates[PlaneControl.FIRE_PRIMARY.ordinal()] = false;
        this.controlStates[PlaneControl.FIRE_SECONDARY.ordinal()] = false;
        this.controlStates[PlaneControl.USE_POWERUP.ordinal()] = false;
      }
      if (this.controlStates[PlaneControl.FIRE_PRIMARY.ordinal()]) {
        this.primaryFireUsed = true;
      }
      if (this.controlStates[PlaneControl.FIRE_SECONDARY.ordinal()]) {
        this.usedSecondaryAbility = true;
      }
      plane.setInputs(this.controlStates);
    }
    else if (this.getGameState().getWorld().isEnabled() || (this.isChaseMode() && !this.isCameraOnUnit())) {
      this.camera.addScrollInput(0, 0, 0.0f);
    }
    else {
      int hv = 0;
      hv += (dev.isAnyDown(this.keyBinds.turnLeft) ? -1 : 0);
      hv += (dev.isAnyDown(this.keyBinds.turnRight) ? 1 : 0);
      int vv = 0;
      vv += (dev.isAnyDown(this.keyBinds.throttleDown) ? -1 : 0);
      vv += (dev.isAnyDown(this.keyBinds.throttleUp) ? 1 : 0);
      float speed = 20.0f;
      if (dev.isKeyDown(Keyboard.KEY_LSHIFT) || dev.isKeyDown(Keyboard.KEY_RSHIFT)) {
        speed *= 3.0f;
      }
      this.camera.addScrollInput(hv, vv, speed);
    }
    // Logging ends on the first tick without a live unit once at least one frame is recorded. The
    // file is written and the logger dropped, so recording does not restart by itself.
    if (this.controlLogger != null) {
      if (this.hasLiveUnit()) {
        this.controlLogger.recordFrame();
      }
      else if (this.controlLogger.getCount() > 0) {
        Colors.logger.error("end control logging");
        this.controlLogger.save(new File("test/controls/last"));
        this.controlLogger = null;
      }
    }
  }
  
  public boolean isPlaneMenuOpen() {
    if (this.planeSelector != null && this.planeSelector.hasPlaneDetail()) {
      return true;
    }
    return false;
  }
  
  /**
   * These open-state checks null-check their widget, so they can be called before initHud has
   * built the HUD.
   */
  public boolean isPerkMenuOpen() {
    if (this.planeSelector != null && this.planeSelector.isPlaneDetailActionShown()) {
      return true;
    }
    return false;
  }
  
  public boolean isBriefingOpen() {
    if (this.planeSelector != null && this.planeSelector.isPerkTooltipShown()) {
      return true;
    }
    return false;
  }
  
  public boolean isLoadoutOpen() {
    if (this.planeSelector != null && this.planeSelector.isShown()) {
      return true;
    }
    return false;
  }
  
  public boolean isTeamMenuOpen() {
    if (this.teamSelector != null && this.teamSelector.isShowing()) {
      return true;
    }
    return false;
  }
  
  public PlaneSelectionUI getPlaneSelector() {
    return this.planeSelector;
  }
  
  public boolean isScoreboardOpen() {
    if (this.scoreboard != null && this.scoreboard.isShowing()) {
      return true;
    }
    return false;
  }
  
  public boolean isChatOpen() {
    if (this.chatBox != null && this.chatBox.isShowing()) {
      return true;
    }
    return false;
  }
  
  /**
   * In tournament mode (statsTable.hasCustomData()), any non-spectator request is overridden. A player whose
   * UUID is missing from the table is forced to spectator. A valid team index forces that team. An
   * out-of-range index leaves the request as given. Spectator requests always pass through.
   */
  public void setTeam(Team team) {
    if (this.statsTable.hasCustomData() && !team.equals(Team.SPECTATOR)) {
      final Integer cteam = (Integer)this.statsTable.getCustomData().get(this.getCurrentPlayer().getPlayer().getProfile().getVaporId());
      if (cteam == null) {
        team = Team.SPECTATOR;
        if (this.getGameState().isWindowed()) {
          this.addChatLine("^LIGHT_GRAY^Tournament mode: you must spectate until stopTournament is called.", false);
        }
      }
      else if (cteam >= 0 && cteam < this.getGameMode().getTeams().size()) {
        final Team mteam = (Team)this.getGameMode().getTeams().get(cteam);
        if (!team.equals(mteam)) {
          if (this.getGameState().isWindowed()) {
            this.addChatLine("^LIGHT_GRAY^Tournament mode: joining " + MarkupParser.colorTag(mteam.getHighlightColor()) + mteam.getLabel(), false);
          }
          team = mteam;
        }
      }
    }
    this.selectedTeam = team;
    this.syncPlayerState();
    if (this.minimap != null) {
      this.minimap.setMode(this.selectedTeam);
    }
  }
  
  /**
   * Unlike the single checks above, this reads planeSelector and teamSelector directly, so in a
   * windowed game it assumes initHud has run.
   */
  boolean isAnyMenuOpen() {
    if (this.getGameState().isWindowed() && (this.isChatOpen() || this.planeSelector.isShown() || this.teamSelector.isShowing() || this.isScoreboardOpen())) {
      return true;
    }
    return false;
  }
  
  private boolean isMenuOpenNoScoreboard() {
    if (this.getGameState().isWindowed() && (this.isChatOpen() || this.planeSelector.isShown() || this.teamSelector.isShowing())) {
      return true;
    }
    return false;
  }
  
  /**
   * Keyboard input from the UI layer reaches the game only when no menu is open and no widget has
   * consumed the event.
   */
  public void handleClick(final KeyboardEvent event) {
    if (this.isAnyMenuOpen()) {
      return;
    }
    if (event.isConsumed()) {
      return;
    }
    this.onKey(event);
  }
  
  /**
   * Sets the chat box's starting text to a colored title, "Chat Disabled", "Team:" or "All:", and
   * makes the box active. The team title reads the current player's team color, so callers make
   * sure a current player exists.
   */
  private void setChatTarget(final boolean teamOnly) {
    final Game game = this.getGameState();
    final boolean chatEnabled = game.getSession() == null || game.getSession().getUdpManager().isChatEnabled();
    this.chatTeamOnly = teamOnly;
    String title;
    if (!chatEnabled) {
      title = MarkupParser.colorTag(RgbaColor.YELLOW) + "Chat Disabled" + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY);
    }
    else if (teamOnly) {
      title = MarkupParser.colorTag(this.getCurrentPlayer().getPlayer().getTeam().getHighlightColor()) + "Team" + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY) + ":";
    }
    else {
      title = MarkupParser.colorTag(RgbaColor.YELLOW) + "All" + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY) + ":";
    }
    this.chatBox.setText(title);
    this.chatBox.setActive(true);
  }
  
  /**
   * Reset first, then overwritten with time, so this fade lasts time frames instead of the default
   * two seconds.
   */
  public void startFade(final float time) {
    this.fadeTimer.reset();
    this.fadeTimer.setCurrent(time);
  }
  
  /**
   * Pointer events go to the camera rig first and reach the game input handler only if the rig did
   * not consume them.
   */
  @Override
  public void onEvent(final PointerEvent event) {
    if (this.cameraRig != null) {
      this.cameraRig.onEvent(event);
      if (event.isConsumed()) {
        return;
      }
    }
    this.onInputEvent(event);
  }
  
  /**
   * The game mode sees keys first and can consume them before the bindings below are checked.
   */
  @Override
  public void onKey(final KeyboardEvent event) {
    if (this.getLevel() != null) {
      this.getLevel().getMode().onKeyboardEvent(event);
      if (event.isConsumed()) {
        return;
      }
    }
    this.onInputEvent(event);
  }
  
  /**
   * Only presses are handled. Without a live unit, the spectate bindings switch between chase and
   * free camera or step between planes, and they zero respawnTimer and chaseTarget so
   * updateRespawn does not move the camera right after. After the spectate keys, the checks run in
   * a fixed order: quick commands, scoreboard scroll, escape, chat, team and plane menus,
   * detonation of active projectiles, spawn requests and the debug toggle. The branches that end
   * in return stop the checks after them.
   */
  public void onInputEvent(final InputBinding event) {
    final boolean press = event.isPressed();
    final boolean system = event.getDevice() == InputDevice.KEYBOARD;
    final int scanCode = event.getCode();
    if (!press) {
      return;
    }
    final GameMode mode = this.getGameMode();
    if (!this.hasLiveUnit()) {
      if (event.matches(this.keyBinds.spectateMode)) {
        // Flips chase mode. In chase mode the camera follows the remembered target if it is still
        // alive, or else the nearest living plane. In free mode it returns to the player's own
        // unit, which may be null.
        this.setDeathCam(!this.isChaseMode());
        if (this.isChaseMode()) {
          if (this.chaseTarget != null && this.chaseTarget.isAlive()) {
            this.camera.setFollowed(this.chaseTarget);
          }
          else {
            this.camera.setFollowed(this.findNearestUnit());
          }
        }
        else {
          this.camera.setFollowed(this.getCurrentUnit());
          this.camera.clearPanTimer();
        }
        this.respawnTimer = 0;
        this.chaseTarget = null;
      }
      else if (event.matches(this.keyBinds.spectatePrevious) || event.matches(this.keyBinds.spectateNext)) {
        // Outside chase mode the first press picks the nearest plane; either way chase mode is
        // switched on afterwards.
        if (!this.isChaseMode()) {
          this.camera.setFollowed(this.findNearestUnit());
        }
        else if (event.matches(this.keyBinds.spectatePrevious)) {
          this.camera.setFollowed(this.findNextUnit(this.camera.getFollowed(), false));
        }
        else if (event.matches(this.keyBinds.spectateNext)) {
          this.camera.setFollowed(this.findNextUnit(this.camera.getFollowed(), true));
        }
        this.setDeathCam(true);
        this.respawnTimer = 0;
        this.chaseTarget = null;
      }
    }
    // scan codes 2..11 are the number row keys
    if (this.quickCommands.isReady() && system && 2 <= scanCode && scanCode <= 11) {
      this.quickCommands.setRenderable((KeyboardEvent)event);
      return;
    }
    // The scoreboard takes these two key codes for scrolling only while it is showing.
    if (this.scoreboard.isShowing() && (event.isKey(209) || event.isKey(201))) {
      this.scoreboard.scroll((KeyboardEvent)event);
      return;
    }
    event.clearState();
    // Escape resumes auto-join but does not end handling, so later bindings are still checked for
    // the same event.
    if (event.matches(this.keyBinds.escape)) {
      this.getOwner().resumeAutoJoin();
    }
    if (this.getCurrentPlayer() != null && event.matches(this.keyBinds.chatAll)) {
      this.setChatTarget(false);
      return;
    }
    if (this.getCurrentPlayer() != null && event.matches(this.keyBinds.chatTeam)) {
      final List teams = (this.level == null) ? new ArrayList<Team>() : mode.getTeams();
      // The team chat title is used only in two-team modes; otherwise the team key opens all-chat.
      this.setChatTarget(teams.size() == 2);
      return;
    }
    // When the mode allows it (isRoundEnabled()), a live plane is destroyed through a SpawnAction before the
    // team or plane menu can open, since those menus open only without a live unit.
    if (this.getCurrentPlayer() != null && event.matches(this.keyBinds.changeTeam)) {
      if (mode.isRoundEnabled() && this.hasLiveUnit()) {
        final Plane old = this.getCurrentUnit();
        this.getGameState().getServerState().send(new SpawnAction(this.getGameState(), old));
        old.die();
      }
      if (!this.hasLiveUnit()) {
        this.tryChangeTeam();
      }
      return;
    }
    if (this.getCurrentPlayer() != null && event.matches(this.keyBinds.changePlane)) {
      if (mode.isRoundEnabled() && this.hasLiveUnit()) {
        final Plane old = this.getCurrentUnit();
        this.getGameState().getServerState().send(new SpawnAction(this.getGameState(), old));
        old.die();
      }
      if (!this.hasLiveUnit()) {
        if (this.selectedTeam == Team.SPECTATOR) {
          this.setTeam(this.teamSelector.pickTeam());
        }
        this.tryChangePlane();
      }
      return;
    }
    final Plane unit = this.getCurrentUnit();
    // While the unit is dead or its power-up timer is active, the fire bindings detonate the
    // unit's active projectiles through a ComponentHolder event on the server session. A Scene
    // detonates its shield rocket with primary and its mount with secondary. A Bomber detonates
    // its active recorded grenade with primary.
    if (unit != null && (!unit.isAlive() || unit.getPowerupTimer().isActive())) {
      final boolean primary = event.matches(this.keyBinds.firePrimary);
      final boolean secondary = event.matches(this.keyBinds.fireSecondary);
      if (this.getCurrentUnit() instanceof Scene) {
        final Scene bomber = (Scene)this.getCurrentUnit();
        final ExplodetRocket rocket = bomber.getShield();
        if (rocket != null && rocket.isActive() && primary) {
          this.getEventBus().enqueue(new ComponentHolder(this.getGameState(), rocket));
        }
        final SeekController torp = bomber.getMount();
        if (torp != null && torp.isActive() && secondary) {
          this.getEventBus().enqueue(new ComponentHolder(this.getGameState(), torp));
        }
      }
      if (this.getCurrentUnit() instanceof Bomber) {
        final Bomber bomber2 = (Bomber)this.getCurrentUnit();
        if (primary && bomber2.getPrimaryWeapon() instanceof SavedStateController) {
          final BomberGrenade bomb = ((SavedStateController)bomber2.getPrimaryWeapon()).getActiveRecording();
          if (bomb != null && bomb.isActive()) {
            this.getEventBus().enqueue(new ComponentHolder(this.getGameState(), bomb));
          }
        }
      }
    }
    // Any binding in keyBinds.weaponControls requests a spawn. A spectator first takes the team currently shown
    // in the selector.
    if (this.getCurrentPlayer() != null && !this.hasLiveUnit() && !event.isHeld()) {
      for (final InputAction action : (List<InputAction>)this.keyBinds.weaponControls) {
        if (event.matches(action)) {
          if (this.selectedTeam == Team.SPECTATOR) {
            this.setTeam(this.teamSelector.pickTeam());
          }
          this.pendingSwitch = true;
        }
      }
    }
    // The debug toggle is checked for every press that reaches this point, whether or not a player
    // exists.
    if (event.matches(this.keyMap.toggleDebug)) {
      Colors.logger.info("\n\n\n\n-==--==-==-==-==-==-==-==-==-==-==-==-==-==-");
      Colors.debugMode = !Colors.debugMode;
      this.getGameState().getOptionsState().setSpectating(Colors.debugMode);
    }
  }
  
  @Override
  public void update() {
    this.updateCamera();
    this.updateCrosshair();
    this.handleInput();
    this.updateSpawnState();
    super.update();
    this.spawner.reset();
    this.level.update();
    if (this.level == null) {
      return;
    }
    this.updateRespawn();
    this.updateHud();
    this.updateStatusEffects();
    this.renderPingFps();
    this.updateConnectionTimer();
    if (!this.getGameState().isServer() && this.getGameState().getServerState().hasState()) {
      this.mouseTimer.tick();
    }
    if (this.getGameState().isServer()) {
      this.renderAutoJoin();
    }
    if (this.overlay != null) {
      this.overlay.updateTrackedPowerup();
    }
    this.spawnDelayTimer.tick();
    this.checkIdle();
  }
  
  /**
   * respawnTimer counts down once per update while spectating in chase mode. The camera moves to
   * the chase target, or the nearest plane, only on the update where it reaches exactly 0. When
   * the timer is already 0 and camera.isFollowing() is false, it is re-armed to RESPAWN_DELAY. A live unit
   * keeps it at RESPAWN_DELAY.
   */
  private void updateRespawn() {
    if (this.hasLiveUnit()) {
      this.camera.setFollowed(this.getCurrentUnit());
      this.respawnTimer = Colors.RESPAWN_DELAY;
    }
    else if (this.getGameState().isWindowed() && this.isChaseMode()) {
      // While a connection dialog, the round-end countdown or a loadout or team menu is up, the
      // camera stays on the player's own unit, which may be null, and the countdown pauses.
      if (this.getOwner().hasActiveConnection() || this.getLevel().getMode().isCountingDown() || this.isLoadoutOpen() || this.isTeamMenuOpen()) {
        this.camera.setFollowed(this.getCurrentUnit());
      }
      else if (this.respawnTimer > 0) {
        if (--this.respawnTimer == 0) {
          if (this.chaseTarget != null && this.chaseTarget.isAlive()) {
            this.camera.setFollowed(this.chaseTarget);
          }
          else {
            this.camera.setFollowed(this.findNearestUnit());
          }
        }
      }
      else if (!this.camera.isFollowing()) {
        this.respawnTimer = Colors.RESPAWN_DELAY;
      }
    }
    this.camera.update();
    this.camera.interpolate(0.0f);
  }
  
  /**
   * With no live unit, the camera position is sent to the server only after it moves more than 30
   * units from the last sent point, which bounds packet rate. The view passed to the level is
   * 1024x768 times statsTable.getScale(), e.g. 1536x1152 at a scale of 1.5.
   */
  private void updateCamera() {
    int tx;
    int ty;
    if (this.hasLiveUnit()) {
      tx = Math.round(this.getCurrentUnit().getPosition().x);
      ty = Math.round(this.getCurrentUnit().getPosition().y);
    }
    else {
      final Vec2 cpos = this.camera.getCenter();
      tx = Math.round(cpos.x);
      ty = Math.round(cpos.y);
      final float dist = MathUtils.distance(tx, ty, this.lastX, this.lastY);
      if (dist > 30.0f) {
        final CameraPositionMessage pak = new CameraPositionMessage(this.getGameState(), tx, ty);
        this.getGameState().getServerState().send(pak);
        this.lastX = tx;
        this.lastY = ty;
      }
    }
    final int sw = Math.round(this.statsTable.getScale() * 1024.0f);
    final int sh = Math.round(this.statsTable.getScale() * 768.0f);
    this.getLevel().getMapData().computeSpawnRects(this.viewTargets, tx, ty, sw, sh);
  }
  
  /**
   * Every 60 s idleTimer period counts a stat when idle time stayed below the period. Idle above
   * 300000 while connected disconnects. Above 30000, a non-spectator without a live unit is moved
   * to spectator if the mode allows it (isRoundEnabled()). Training mode skips both idle actions.
   */
  private void checkIdle() {
    if (this.getGameState().isWindowed()) {
      final float il = this.getGameState().getInput().getTimeSinceKey();
      this.idleTimer.tick();
      if (this.idleTimer.isExpired()) {
        if (il < TimeUnits.framesToMillis(this.idleTimer.getInitial())) {
          this.getGameState().getLevelState().getStat(StatKey.MINUTES_PLAYED).adjustBy(1);
        }
        this.idleTimer.reset();
      }
      if (this.getGameState().isTutorialActive()) {
        return;
      }
      if (il > 300000.0f && this.getGameState().getServerState().hasState() && !this.getGameState().getServerState().isAwaitingAck()) {
        final String dur = TimeFormatter.formatElapsed(300000L, false);
        Colors.logger.info(new StringBuilder().append("Idle threshold (").append(dur).append(") exceeded; disconnecting from server").toString());
        this.getOwner().changeMusic(new StringBuilder().append("You have been idle for ").append(dur).toString());
        this.getOwner().resetConnection();
      }
      else if (this.getCurrentPlayer() != null && !this.hasLiveUnit() && il > 30000.0f && this.selectedTeam != Team.SPECTATOR && this.getGameMode().isRoundEnabled()) {
        Colors.logger.info("Idle threshold exceeded; setting team to spectator");
        this.closeMenus();
        this.setTeam(Team.SPECTATOR);
      }
    }
  }
  
  /**
   * connectionTimer.reset() is called on every update where the reading is exactly 999, or exceeds a
   * positive warning threshold. The "Connection Problem" label draws while connectionTimer.isExpired() is
   * false.
   */
  private void updateConnectionTimer() {
    this.connectionTimer.tick();
    final PlayerSlot player = this.getCurrentPlayer();
    if (player != null) {
      final int warningTS = this.getStatsTable().getMaxLevel();
      if (player.getLevel() == 999 || (warningTS > 0 && player.getLevel() > warningTS)) {
        this.connectionTimer.reset();
      }
    }
  }
  
  /**
   * True from performRespawn until the eight-second roundTimer runs out, or until spawnWithLoadout
   * or startLevel expires it.
   */
  public boolean isRespawning() {
    return !this.roundTimer.isExpired();
  }
  
  /**
   * Nothing here advances while getWorld().isEnabled() holds. wasControlled is updated after the check, so
   * resetAfterDeath runs once, on the first update after the unit is lost.
   */
  private void updateSpawnState() {
    if (this.getGameState().getWorld().isEnabled()) {
      return;
    }
    this.roundTimer.tick();
    // A local client tries to spawn every tick and then resets its scripted chat state. Others try
    // only when no menu other than the scoreboard is open.
    if (!this.hasLiveUnit()) {
      if (this.getGameState().isLocalClient()) {
        if (this.canBalanceTeams()) {
          this.getGameState().getOptionsState().getChat().onReset();
        }
      }
      else if (!this.isMenuOpenNoScoreboard()) {
        this.canBalanceTeams();
      }
    }
    if (this.playerId >= 0) {
      if (!this.hasLiveUnit()) {
        if (this.wasControlled) {
          this.resetAfterDeath();
        }
        else {
          // The fade only counts down while the player is already dead; on the death tick itself
          // resetAfterDeath restarts it instead.
          this.fadeTimer.tick();
        }
      }
      this.wasControlled = this.hasLiveUnit();
    }
  }
  
  /**
   * Restarts the fade from the mode's max speed, so canBalanceTeams waits that long before
   * respawning. It clears canRespawn so updateStatusEffects shows one new tip, and re-checks the
   * perk hint.
   */
  private void resetAfterDeath() {
    this.startFade(this.getLevel().getMode().getMaxSpeed());
    this.canRespawn = false;
    if (this.perkHint != null) {
      this.perkHint.detectPerk();
    }
  }
  
  /**
   * Only in a windowed game: sets the audio queue's bounds to the camera bounds and places the
   * OpenAL listener at the camera center, at a height of 2048.
   */
  private void updateCrosshair() {
    if (this.getGameState().isWindowed()) {
      this.getGameState().getRenderer().getAudioQueue().set(this.camera.getBounds());
      final Vec2 cpos = this.camera.getCenter();
      OpenAlManager.setListenerPosition(cpos.x, cpos.y, 2048.0f);
    }
  }
  
  /**
   * Hands the options state's chat object to the world on the secondary layer whenever one is
   * present.
   */
  private void renderPingFps() {
    if (this.getGameState().getOptionsState().getChat() != null) {
      final int x = LayerIds.getSecondaryLayer(null);
      this.getGameState().getWorld().onUpdate(this.getGameState().getOptionsState().getChat(), x);
    }
  }
  
  private void updateHud() {
    if (this.hud != null) {
      this.controls.update();
    }
    if (this.getGameState().isTrackedPlayer(this.getPlayerId())) {
      this.hud.render(this.getCurrentUnit());
    }
  }
  
  /**
   * Advances the feeds, hints and chat timers, then drives the minimap slide, the scoreboard,
   * round summary, tip rig and balance hint from the current state.
   */
  private void updateStatusEffects() {
    if (this.leftStatsBar != null) {
      this.leftStatsBar.update();
    }
    if (this.rightStatsBar != null) {
      this.rightStatsBar.update();
    }
    if (this.bottomStatsBar != null) {
      this.bottomStatsBar.update();
    }
    if (this.tutorialHint != null) {
      this.tutorialHint.update();
    }
    if (this.perkHint != null) {
      this.perkHint.validate();
    }
    if (this.chatBox != null) {
      this.expireChatLines(false);
    }
    if (this.minimap != null) {
      // With a fade time of 36 frames, each update moves minimapZoom by 1/36, so a full slide
      // takes 36 updates in either direction.
      this.minimapZoom = MathUtils.clamp(this.minimapZoom + this.minimapSpeed, 0.0f, 1.0f);
      // The minimap shows only while dead, with server state and no connection dialog, outside the
      // countdown, with no loadout or team menu open, and with the HUD not hidden.
      boolean show = this.getCurrentPlayer() != null && !this.hasLiveUnit() && this.getGameState().getServerState().hasState() && !this.getOwner().hasActiveConnection() && !this.getLevel().getMode().isCountingDown() && !this.isLoadoutOpen() && !this.isTeamMenuOpen() && !Colors.hideHud;
      if (show) {
        this.minimapSpeed = 1.0f / Colors.MINIMAP_FADE_TIME;
        if (!this.minimap.isRunning()) {
          this.minimap.setVisible(true);
        }
      }
      else {
        // Any spawn request made while the minimap is hidden is dropped here; spawning needs the
        // minimap state to be showing.
        this.pendingSwitch = false;
        this.minimapSpeed = -1.0f / Colors.MINIMAP_FADE_TIME;
        if (this.minimap.isRunning()) {
          this.minimap.setAlpha(0.0f);
          if (this.minimapZoom == 0.0f) {
            this.minimap.setVisible(false);
          }
        }
      }
      // The tip rig needs the minimap condition plus chase mode outside TutorialState, a closed
      // notifier and no balance prompt. Its paused flag receives this value, and is set only when
      // it changes.
      show = (show && this.isChaseModeAvailable() && !this.getInputController().isShowing() && !this.balancePrompt);
      if (show != this.cameraRig.isPaused()) {
        this.cameraRig.setPaused(show);
      }
      if (!this.hasLiveUnit()) {
        // Title and subtitle reflect only a waiting spawn request and spectator status, and change
        // only while the player is dead.
        this.minimap.setTitleVisible(this.isPendingSwitch());
        this.minimap.setSubtitleVisible(Team.SPECTATOR.equals(this.selectedTeam));
      }
    }
    if (this.scoreboard != null && this.getCurrentPlayer() != null) {
      final boolean oldVisible = this.scoreboard.isShowing();
      // Shown while the team menu is open, or while the scoreboard key is held with the plane
      // selector closed. Either way, it hides under a connection dialog, the owner's overlay,
      // focused chat or a finished notifier. The single-character operators evaluate every
      // operand.
      final boolean newVisible = (this.teamSelector.isShowing() | (this.getGameState().getInput().isAnyDown(this.keyBinds.scoreboard) && !this.planeSelector.isShown())) & (!this.getOwner().hasActiveConnection() && !this.getOwner().getOverlay().isVisible() && !this.chatBox.isFocused() && !this.controls.isDone());
      this.scoreboard.setVisible(newVisible);
      if (!oldVisible && newVisible) {
        this.refreshScoreboard();
        if (!this.teamSelector.isShowing()) {
          this.scoreboard.isVisible();
        }
      }
      final boolean teamMenuOpen = this.teamSelector.isShowing();
      // Re-layout runs only when the team menu's open state differs from the layout last applied,
      // not on every tick.
      if (teamMenuOpen != this.scoreboardVisible) {
        this.layoutScoreboard(teamMenuOpen);
      }
    }
    if (this.roundSummary != null) {
      this.roundSummary.update();
      this.roundWinner.update();
    }
    if (this.cameraRig != null) {
      this.cameraRig.update();
      // Runs once per death: canRespawn is cleared in resetAfterDeath and set again only when a
      // camera is found. It waits until cameraRig.getActiveCount() <= 0 while the rig is shown.
      if (!this.canRespawn && this.cameraRig.getActiveCount() <= 0 && this.cameraRig.isPaused()) {
        PlayerRecord cam;
        if (this.perkHint.isActive()) {
          cam = this.deathCam.createTipWindow(new ConditionTask(this.perkHint.getPromptMessage()));
        }
        else {
          cam = this.deathCam.nextTip();
        }
        if (cam != null) {
          this.canRespawn = true;
          this.cameraRig.addSprite(cam);
        }
      }
    }
    if (this.balanceHint != null && this.teamSelector != null) {
      final Team newTeam = this.teamSelector.getLargerTeam();
      // The balance hint shows while the minimap is opening, the player is on a team equal to
      // teamSelector.getLargerTeam(), and tournament mode is off. The hint text is rebuilt only on the rising
      // edge. balanceProgress ramps over BALANCE_TIME each way.
      final boolean swapping = this.minimapSpeed > 0.0f && !Comparisons.equalNullSafe(this.selectedTeam, Team.SPECTATOR) && Comparisons.equalNullSafe(this.selectedTeam, newTeam) && !this.statsTable.hasCustomData();
      if (swapping && !this.balancePrompt) {
        final String keyName = TutorialHintOverlay.describeBindings(this.getGameState().getOptions().getNetworkSettings().getSecondary().changeTeam);
        this.balanceHint.setText("Press " + keyName + " to balance teams");
      }
      this.balancePrompt = swapping;
      this.balanceStep = (this.balancePrompt ? 1.0f : -1.0f) / Colors.BALANCE_TIME;
      this.balanceProgress = MathUtils.clamp(this.balanceProgress + this.balanceStep, 0.0f, 1.0f);
    }
  }
  
  /**
   * Chase mode lives in the isFilterUrls game setting (see setDeathCam); it counts only outside
   * TutorialState.
   */
  private boolean isChaseModeAvailable() {
    if (this.getGameState().getOptions().getGameSettings().isFilterUrls() && !(this.getGameMode() instanceof TutorialState)) {
      return true;
    }
    return false;
  }
  
  /**
   * Does nothing before the HUD exists or outside a windowed game. Otherwise it hides the plane,
   * team, scoreboard, minimap, quick command and tip widgets.
   */
  public void closeMenus() {
    if (!this.getGameState().isWindowed() || !this.hasMinimap()) {
      return;
    }
    if (this.chatBox.isShowing() || this.chatBox.isHistoryVisible()) {
      this.chatBox.setTyping(true);
    }
    this.planeSelector.setVisible(false);
    this.teamSelector.setShowing(false);
    this.scoreboard.setVisible(false);
    this.minimap.setVisible(false);
    this.quickCommands.setVisible(false);
    this.cameraRig.setPaused(false);
  }
  
  /**
   * Compact (team menu open): 100 below the preferred height, pinned at y 45 and disabled.
   * Otherwise: 100 above the preferred height and centered 20 above the middle, so a 600x714 board
   * sits at x 212, y 7.
   */
  private void layoutScoreboard(final boolean expanded) {
    this.scoreboardVisible = expanded;
    final int width = this.scoreboard.getSize().width;
    final int height = expanded ? (this.scoreboard.getPreferredSize().height - 100) : (this.scoreboard.getPreferredSize().height + 100);
    this.scoreboard.setSize(width, height);
    final int x1 = (1024 - width) / 2;
    final int y1 = (expanded ? 45 : ((768 - height) / 2 - 20));
    this.scoreboard.setLocation(x1, y1);
    this.scoreboard.setEnabled(!expanded);
  }
  
  /**
   * Server only. Once per second, every client gets a freshly serialized SyncPacket, and then each
   * player's stats have their changed marks cleared.
   */
  private void renderAutoJoin() {
    if (this.autoJoinTimer == null) {
      this.autoJoinTimer = new Delay(TimeUnits.framesFromSeconds(1.0f));
    }
    this.autoJoinTimer.tick();
    if (!this.autoJoinTimer.isExpired()) {
      return;
    }
    final Config server = this.getGameState().getOptionsState().getConnection().getDataHandler();
    for (final CommandContext client : (List<CommandContext>)server.getClientList()) {
      final SyncPacket spawnReq = new SyncPacket(this.getGameState(), false);
      final NetPayload buf = server.getSynchronizer().serialize(spawnReq);
      client.enqueue(buf);
    }
    for (final PlayerSlot info : this.getPlayers()) {
      info.getStats().clearChanged();
    }
    this.autoJoinTimer.reset();
  }
  
  /**
   * Moves every active chat line into the history and hides the box; a no-op before the HUD
   * exists.
   */
  public void hideChat() {
    if (this.hasMinimap()) {
      this.expireChatLines(true);
      this.chatBox.setVisible(false);
    }
  }
  
  /**
   * Walks backwards so removing index i from both parallel lists never shifts an entry not yet
   * visited. Each line is handed to the box's history with addMessage. clear moves every line,
   * whether or not its timer has expired.
   */
  public void expireChatLines(final boolean clear) {
    for (int i = this.chatTimers.size() - 1; i >= 0; --i) {
      final Delay timer = this.chatTimers.get(i);
      timer.tick();
      if (clear || timer.isExpired()) {
        final TokenGroup line = this.chatLines.remove(i);
        this.chatTimers.remove(i);
        this.chatBox.addMessage(line);
      }
    }
    if (this.chatBox.isShowing() && this.getOwner().hasActiveConnection()) {
      this.chatBox.setTyping(true);
    }
  }
  
  private void updateGraphs() {
    if (this.graphs == null) {
      this.graphs = new RollingStats[6];
      for (int i = 0; i < this.graphs.length; ++i) {
        this.graphs[i] = new RollingStats(100);
      }
    }
    final FramePhaseTimer timer = this.getGameState().getController().getFrameSync();
    this.graphs[0].add(timer.getFps());
    final double inputLatency = timer.getUpdateAverage();
    final double queueLatency = timer.getRenderAverage();
    final double serverLatency = timer.getSwapAverage();
    final double renderLatency = timer.getFrameAverage();
    this.graphs[1].add(inputLatency);
    this.graphs[2].add(queueLatency);
    this.graphs[3].add(serverLatency);
    this.graphs[4].add(renderLatency);
  }
  
  /**
   * While getWorld().isEnabled() holds, the camera and level get a delta of 0 so they freeze, but super.render
   * and the HUD still receive the real delta.
   */
  @Override
  public void render(final float delta) {
    // Pausing the world freezes the camera and level by passing them a delta of 0, while the
    // mode's pace, the panel and the HUD still get the real delta.
    final float delt = this.getGameState().getWorld().isEnabled() ? 0.0f : delta;
    this.camera.interpolate(delt);
    final Vec2 cpos = this.camera.getPosition();
    final Vec2 cdir = this.camera.getMovement();
    final boolean invincible = this.getGameState().getOptions().getDisplaySettings().isSmoothing();
    final float scale = this.getStatsTable().getScale();
    this.getLevel().render(cpos.x, cpos.y, cdir.x, cdir.y, 1024.0f * scale, 768.0f * scale, invincible, delt);
    this.getLevel().getMode().setPace(delta);
    super.render(delta);
    this.renderHud(delta);
    this.updateGraphs();
  }
  
  public void updateNotice(final float delta) {
    if (this.perkHint != null) {
      this.perkHint.render(delta);
    }
  }
  
  /**
   * peak is how far the minimap must travel. y = peak * (1 - prog), so with minimap.getBottomY() = 200,
   * peak is 568 and prog 0.5 gives 284. Adding delta * minimapSpeed interpolates between updates.
   */
  private void updateMinimap(final float delta) {
    final int peak = 768 - this.minimap.getBottomY();
    final float prog = MathUtils.clamp(this.minimapZoom + delta * this.minimapSpeed, 0.0f, 1.0f);
    this.minimap.setOffset(Math.round(peak * (1.0f - prog)));
    if (!this.hasLiveUnit()) {
      this.minimap.setAlpha(this.fadeTimer.getRemainingAfter(delta));
    }
  }
  
  /**
   * The round summary replaces the normal HUD only while one exists and the mode is counting down
   * to the next round.
   */
  private boolean isRoundHudShown() {
    if (this.roundSummary != null && this.getLevel().getMode().isCountingDown()) {
      return true;
    }
    return false;
  }
  
  /**
   * Slides the minimap first, because the offsets below read its current offset. progY is offset -
   * peak + 33: when the minimap is fully up (offset 0, peak 568) it is -535, which lifts the mode
   * overlay and bottom feed above it. While the minimap is down it is positive, and nothing moves.
   */
  private void renderHud(final float delta) {
    this.updateMinimap(delta);
    final boolean summary = this.isRoundHudShown();
    if (summary) {
      this.roundSummary.renderFrame(delta);
      this.roundWinner.renderFrame(delta);
    }
    else {
      GlDraw.setColor(RgbaColor.WHITE);
      if (this.hasLiveUnit() && !Colors.hideHud) {
        this.overlay.renderShieldIndicator();
      }
      if (!Colors.hideOverlay) {
        if (this.getLevel().getMode().isCountingDown()) {
          GlDraw.setColor(RgbaColor.WHITE);
          final FontRenderer font = this.getGameState().getResources().loadData(FontType.HUD);
          // Frames until the next round are converted to seconds and rounded up, so 0.2 s left
          // still reads 1.
          final int time = (int)Math.ceil(TimeUnits.framesToSeconds(this.getLevel().getMode().getNextRoundDelay(delta)));
          font.draw("Next round begins in " + time, 512, 738, 17);
        }
        else {
          GlDraw.pushMatrix();
          if (!(this.getGameMode() instanceof TutorialState)) {
            final int peak = 768 - this.minimap.getBottomY();
            final float progY = this.minimap.getOffset() - peak + 33.0f;
            if (progY < 0.0f) {
              GlDraw.translateBy(0.0f, progY);
            }
          }
          this.getLevel().getMode().onTimeAdvance(delta);
          GlDraw.popMatrix();
          if (this.tutorialHint != null) {
            this.tutorialHint.render(delta);
          }
        }
      }
    }
    if (!Colors.hideHud) {
      GlDraw.pushMatrix();
      GlDraw.translateBy(0.0f, -200.0f);
      this.controls.setVolume(delta);
      GlDraw.popMatrix();
      this.leftStatsBar.render(delta, 0);
      this.rightStatsBar.render(delta, 0);
      GlDraw.pushMatrix();
      final int peak = 768 - this.minimap.getBottomY();
      final float progY = this.minimap.getOffset() - peak + 33.0f;
      if (progY < 0.0f) {
        GlDraw.translateBy(0.0f, progY);
      }
      this.bottomStatsBar.render(delta, 0);
      GlDraw.popMatrix();
      this.updateChatFade(delta);
      this.renderPingAndFps();
      if (!summary) {
        this.renderCameraLabel();
      }
      this.renderAutoJoinLabel();
      this.renderConnectionWarning();
    }
    if (this.getGameState().getOptionsState().isSpectating()) {
      this.overlay.renderDebugInfo();
    }
    if (this.cameraRig != null && !Colors.hideHud) {
      this.cameraRig.advance(delta);
    }
    // The hint draws only while its progress is above zero. Its y is interpolated between -80 and
    // 40, using the same delta extrapolation as the minimap.
    if (this.balanceProgress > 0.0f && !Colors.hideOverlay) {
      final float progY2 = MathUtils.clamp(this.balanceProgress + delta * this.balanceStep, 0.0f, 1.0f);
      final float progY3 = MathUtils.lerp(progY2, -80.0f, 40.0f);
      this.balanceHint.render(512, Math.round(progY3), 33, delta);
    }
  }
  
  private String describeUnit(final Plane unit) {
    if (unit == null) {
      return "null";
    }
    return unit.getStats().getDisplayName();
  }
  
  /**
   * Ping and fps are drawn only while connected. Their strings are rebuilt only when the rounded
   * values change, or on the first draw.
   */
  private void renderPingAndFps() {
    if (this.getGameState().getOptionsState().isConnected()) {
      GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1.0f);
      final FontRenderer font = this.getGameState().getResources().loadData(FontType.DEBUG);
      final FramePhaseTimer pt = this.getGameState().getController().getFrameSync();
      final long ping = Math.round(this.pingGraph.mean());
      if (ping != this.lastPing || this.pingText == null) {
        this.lastPing = ping;
        this.pingText = new StringBuilder().append("Ping: ").append(ping).append(" ms").toString();
      }
      final long fps = Math.round(pt.getFps());
      if (fps != this.lastFps || this.fpsText == null) {
        this.lastFps = fps;
        this.fpsText = new StringBuilder().append("FPS: ").append(fps).toString();
      }
      font.draw(this.pingText, 4, 4, 36);
      font.draw(this.fpsText, 4, 16, 36);
    }
  }
  
  /**
   * Shown only without a live unit. In chase mode the label is bright while the followed plane is
   * alive and dim otherwise, and it names the plane only when that plane is not the player's own.
   * The free camera label is dim while the camera pans.
   */
  private void renderCameraLabel() {
    if (this.hasLiveUnit()) {
      return;
    }
    final FontRenderer font = this.getGameState().getResources().loadData(FontType.HUD);
    String text;
    if (this.isChaseMode()) {
      if (this.camera.getFollowed() != null && !this.camera.getFollowed().isDead()) {
        GlDraw.setColor(Colors.BRIGHT_COLOR);
      }
      else {
        GlDraw.setColor(Colors.DIM_COLOR);
      }
      if (this.camera.getFollowed() != this.getCurrentUnit() && this.camera.getFollowed() != null) {
        text = "Chasing " + this.describeUnit(this.camera.getFollowed());
      }
      else {
        text = "Chase Camera";
      }
    }
    else {
      GlDraw.setColor(this.camera.isPanning() ? Colors.DIM_COLOR : Colors.BRIGHT_COLOR);
      text = "Free Camera";
    }
    font.draw(text, 512, 20, 33);
  }
  
  /**
   * True when the camera follows nothing or follows the player's own unit.
   */
  private boolean isCameraOnUnit() {
    if (this.camera.getFollowed() != this.getCurrentUnit() && this.camera.getFollowed() != null) {
      return false;
    }
    return true;
  }
  
  private void renderAutoJoinLabel() {
    final GameServerInfo autoJoin = this.getGameState().getServerState().getPendingState();
    if (autoJoin != null) {
      GlDraw.setColor(RgbaColor.WHITE);
      this.getGameState().getResources().loadData(FontType.HUD).draw(new StringBuilder().append("Auto-Joining ").append(autoJoin.getServerName()).toString(), 512, 3, 33);
    }
  }
  
  private void renderConnectionWarning() {
    if (!this.connectionTimer.isExpired()) {
      GlDraw.setColor(RgbaColor.RED);
      this.getGameState().getResources().loadData(FontType.HUD).draw("Connection Problem", 512, 40, 33);
    }
  }
  
  /**
   * A line scales down only in the last FADE_THRESHOLD of its timer: at half the threshold
   * remaining, its time scale is 0.5. The box leaves typing mode once the history shows with no
   * active lines. It returns to typing mode when closed lines are waiting and the history is
   * hidden.
   */
  private void updateChatFade(final float delta) {
    for (int i = 0; i < this.chatLines.size(); ++i) {
      final TokenGroup line = this.chatLines.get(i);
      final float prog = this.chatTimers.get(i).getRemainingAfter(delta);
      if (prog < Colors.FADE_THRESHOLD) {
        line.setTimeScale(prog / Colors.FADE_THRESHOLD);
      }
    }
    if (this.chatBox.isHistoryVisible() && this.chatLines.size() == 0) {
      this.chatBox.setTyping(false);
    }
    else if (!this.isChatOpen() && !this.chatBox.isHistoryVisible() && this.chatLines.size() > 0) {
      this.chatBox.setTyping(true);
    }
  }
  
  public GameMode getGameMode() {
    if (this.level != null) {
      return this.level.getMode();
    }
    return null;
  }
  
  /**
   * Handles a leave (added false), a new id, or new info for a known id. A leave kills the slot's
   * plane and announces it. A join rebuilds players from the TreeMap so the id order holds, and
   * announces it only once the local id is known, so players already present when the list is
   * first filled are not announced one by one. After every case the scoreboard and team selector
   * get the new roster.
   */
  public void onPlayerChanged(final boolean added, final int playerId, final ViewState info) {
    final boolean currentExists = this.playersById.containsKey(playerId);
    if (!added) {
      final PlayerSlot old = this.playersById.remove(playerId);
      if (old != null) {
        this.players.remove(old);
        final Plane oldUnit = old.getTarget();
        if (oldUnit != null) {
          oldUnit.die();
        }
        if (this.chatBox != null) {
          this.addChatLine(MarkupParser.colorTag(Colors.LEAVE_COLOR) + old.getDisplayName() + " has left the game.", false);
        }
        this.updateNameTags(null, null);
      }
    }
    else if (!currentExists) {
      final PlayerSlot c2 = new PlayerSlot(playerId, info);
      this.playersById.put(playerId, c2);
      this.players.clear();
      this.players.addAll(this.playersById.values());
      c2.setPlayer(info);
      this.updateNameTags(null, null);
      if (this.chatBox != null && this.getPlayerId() != -1) {
        this.addChatLine(MarkupParser.colorTag(Colors.JOIN_COLOR) + c2.getDisplayName() + " has joined the game.", false);
      }
      final MainMenu spectatorSetup = this.getOwner().getConnection();
      if (spectatorSetup != null) {
        final FriendChatManager chats = spectatorSetup.getChat();
        if (chats != null) {
          chats.onPlayerEvent(c2);
        }
      }
    }
    else {
      // Updates a known slot in place, and announces team changes for the local player (outside
      // TutorialState) and for unmuted humans. A change to a team in a mode without exactly two
      // teams produces no message. The display name from before the update goes to updateNameTags,
      // so a changed name is announced as a rename.
      final PlayerSlot old = this.playersById.get(playerId);
      final String name = old.getDisplayName();
      final ViewState oldInfo = old.getPlayer();
      final ViewState newInfo = info;
      // Carries the old identity's alias flag over into the incoming info before the slot is
      // replaced.
      newInfo.getProfile().setUseAlias(oldInfo.getProfile().getUseAlias());
      old.setPlayer(info);
      if (this.chatBox != null && !oldInfo.getTeam().equals(newInfo.getTeam())) {
        final GameMode mode = this.getGameMode();
        final boolean spectator = newInfo.getTeam().equals(Team.SPECTATOR);
        if (this.isCurrentPlayer(playerId)) {
          if (!(mode instanceof TutorialState)) {
            String msg = MarkupParser.colorTag(RgbaColor.YELLOW) + "You ";
            if (spectator) {
              msg += "are now spectating";
            }
            else if (mode != null && mode.getTeams().size() == 2) {
              msg = msg + "joined the " + MarkupParser.colorTag(newInfo.getTeam().getHighlightColor()) + newInfo.getTeam().getLabel();
            }
            else {
              msg = null;
            }
            if (msg != null) {
              this.addChatLine(msg, false);
            }
          }
        }
        else if (!this.isPlayerMuted(old) && !old.isBot()) {
          String msg = MarkupParser.colorTag(oldInfo.getTeam().getHighlightColor()) + old.getDisplayName() + " " + MarkupParser.colorTag(RgbaColor.YELLOW);
          if (spectator) {
            msg += "is now spectating";
          }
          else if (mode != null && mode.getTeams().size() == 2) {
            msg = msg + "joined the " + MarkupParser.colorTag(newInfo.getTeam().getHighlightColor()) + newInfo.getTeam().getLabel();
          }
          else {
            msg = null;
          }
          if (msg != null) {
            this.addChatLine(msg, false);
          }
        }
      }
      this.updateNameTags(old, name);
    }
    this.refreshScoreboard();
    if (this.teamSelector != null) {
      this.teamSelector.setPlayers(this.getPlayers());
      this.teamSelector.setCurrentPlayer(this.getCurrentPlayer());
    }
  }
  
  /**
   * Passes outgoing true, so renames are also written to the game chat log.
   */
  private void announceRename(final String oldName, final String newName) {
    this.addChatLine(MarkupParser.colorTag(Colors.JOIN_COLOR) + "[Nickname Changed] " + oldName + " is now " + newName, true);
  }
  
  /**
   * Counts both name forms of every player in one map, then flags a player whose getNickName() name occurs
   * more than once, including as someone else's getLabel() name. oldNames are captured before the flags
   * are recomputed, so a change in getDisplayName() caused by the new flag is announced like a rename. The
   * excluded slot is already updated, so its old name is taken from newName.
   */
  private void updateNameTags(final PlayerSlot exclude, final String newName) {
    if (!this.getGameState().isWindowed()) {
      return;
    }
    this.nameCounts.clear();
    final String[] oldNames = new String[this.players.size()];
    for (int i = 0; i < this.players.size(); ++i) {
      final PlayerSlot player = this.players.get(i);
      oldNames[i] = player.getDisplayName();
      if (exclude != null && exclude.getSlotId() == player.getSlotId()) {
        oldNames[i] = newName;
      }
      // Alias flags are cleared before the names are read, so every player is counted under the
      // same rule before the flags are recomputed.
      player.getPlayer().getProfile().setUseAlias(false);
      final String name0 = player.getPlayer().getProfile().getNickName();
      final String name2 = player.getPlayer().getProfile().getLabel();
      Integer v = this.nameCounts.get(name0);
      if (v == null) {
        this.nameCounts.put(name0, 1);
      }
      else {
        this.nameCounts.put(name0, v + 1);
      }
      v = this.nameCounts.get(name2);
      if (v == null) {
        this.nameCounts.put(name2, 1);
      }
      else {
        this.nameCounts.put(name2, v + 1);
      }
    }
    for (int i = 0; i < this.players.size(); ++i) {
      final PlayerSlot player = this.players.get(i);
      final boolean dups = this.nameCounts.get(player.getPlayer().getProfile().getNickName()) > 1;
      player.getPlayer().getProfile().setUseAlias(dups);
      if (!Comparisons.equalNullSafe((Object)oldNames[i], (Object)player.getDisplayName())) {
        this.announceRename(oldNames[i], player.getDisplayName());
      }
    }
  }
  
  public Game getGameState() {
    return this.getOwner().getGame();
  }
  
  /**
   * The server session serves both as the send channel and as the enqueue queue for game messages.
   */
  public ServerSession getEventBus() {
    return this.getGameState().getServerState();
  }
  
  public KillFeed getLeftStats() {
    return this.leftStatsBar;
  }
  
  public KillFeed getRightStats() {
    return this.rightStatsBar;
  }
  
  public KillFeed getBottomStats() {
    return this.bottomStatsBar;
  }
  
  /**
   * Builds the state this client wants for its slot: profile, current loadout, selected team, and
   * experience level from storage, or the minimum without a data cache. It enqueues an update only
   * when that state differs from the slot's current info, so repeated calls send nothing new.
   */
  protected void syncPlayerState() {
    final PlayerSlot current = this.getCurrentPlayer();
    if (current != null) {
      final DataCache conf = this.getGameState().getDataCache();
      final ExperienceLevel sc = (conf != null) ? conf.getStorage().getLevel() : LevelTable.getMinimum();
      final ViewState nh = new ViewState(current.getPlayer().getProfile(), this.getCurrentLoadout(), this.selectedTeam, sc);
      if (!nh.equals(current.getPlayer())) {
        final ScoredState msg = new ScoredState(this.getGameState(), true, this.getPlayerId(), nh);
        this.getEventBus().enqueue(msg);
      }
    }
  }
  
  /**
   * Refreshes the roster and the local entry only while the scoreboard is shown.
   * BaseDestructionMode and BombingGameMode also get one score per team from their score maps.
   */
  public void refreshScoreboard() {
    if (this.scoreboard != null && this.scoreboard.isShowing()) {
      this.scoreboard.setItems(this.getPlayers());
      this.scoreboard.addEntry(this.getCurrentPlayer());
      if (this.getGameMode() instanceof BaseDestructionMode) {
        for (final Object o : ((BaseDestructionMode)this.getGameMode()).getScores().entrySet()) {
          final Map.Entry e = (Map.Entry)o;
          this.scoreboard.setTeamScore((Team)e.getKey(), ((Integer)e.getValue()).intValue());
        }
        return;
      }
      if (this.getGameMode() instanceof BombingGameMode) {
        for (final Object o : ((BombingGameMode)this.getGameMode()).getKillCounts().entrySet()) {
          final Map.Entry e = (Map.Entry)o;
          this.scoreboard.setTeamScore((Team)e.getKey(), ((Integer)e.getValue()).intValue());
        }
        return;
      }
    }
  }
  
  /**
   * With two teams both columns are shown. Otherwise every team in Team.selectableTeams is shown at 2/3 width,
   * e.g. 900 becomes 600. The height is fixed at 614 before layoutScoreboard adjusts it.
   */
  public void layoutTeamScoreboard() {
    final List teams = (this.level == null) ? new ArrayList() : this.getGameMode().getTeams();
    int swidth = this.scoreboard.getSize().width;
    final int sheight = 614;
    if (teams.size() == 2) {
      this.scoreboard.setStacked(false);
      this.scoreboard.addItems(new Team[] { (Team)teams.get(0), (Team)teams.get(1) });
    }
    else {
      this.scoreboard.setStacked(true);
      this.scoreboard.addItems(Team.selectableTeams.toArray(new Team[Team.selectableTeams.size()]));
      swidth = swidth * 2 / 3;
    }
    this.scoreboard.setSize(swidth, sheight);
    this.layoutScoreboard(true);
  }
  
  /**
   * Does nothing before the HUD exists. The chat box is 600 wide above 800 pixels and 500
   * otherwise, and its top is max(10, h/2 - 224): 160 at 768. At 1024x768 the team selector is 819
   * by 160, at x 102 and y 563.
   */
  public void onResize(final int screenWidth, final int screenHeight) {
    if (!this.hasMinimap()) {
      return;
    }
    final int to = (screenWidth > 800) ? 600 : 500;
    this.chatBox.resize(to, 224);
    this.chatBox.setPosition(60, Math.max(10, screenHeight / 2 - 224));
    this.layoutTeamScoreboard();
    final int teamWidth = screenWidth * 4 / 5;
    final int teamHeight = 160;
    this.teamSelector.setSize(teamWidth, teamHeight);
    this.teamSelector.setPosition((screenWidth - teamWidth) / 2, screenHeight - teamHeight - 45);
    this.leftStatsBar.setOffset(15, 40);
    this.leftStatsBar.setMaxLines(36);
    this.rightStatsBar.setOffset(screenWidth / 2, 110);
    this.rightStatsBar.setMaxLines(3);
    this.bottomStatsBar.setOffset(screenWidth / 2, 598);
    this.bottomStatsBar.setMaxLines(33);
  }
  
  public boolean canBalanceTeams() {
    final boolean selecting = !Comparisons.equalNullSafe(this.selectedTeam, Team.SPECTATOR) || this.getGameState().isLocalClient();
    final boolean roundActive = !this.getLevel().getMode().isCountingDown();
    // Despite its name, this performs the respawn request when every condition holds and reports
    // whether it did. It needs: the mode allows it (isRoundEnabled()), a pending switch, fadeTimer.isExpired(), a known
    // player, a team other than spectator (or isLocalClient()), no round-end phase, getOwner().isInGameState(), and no
    // earlier respawn still in progress.
    if (this.getGameMode().isRoundEnabled() && this.pendingSwitch && this.fadeTimer.isExpired() && this.getCurrentPlayer() != null && selecting && roundActive && this.getOwner().isInGameState() && !this.isRespawning()) {
      this.performRespawn();
      return true;
    }
    return false;
  }
  
  /**
   * Requests a spawn at once for anyone but a spectator, or for a local client, without the fade,
   * round-phase or pending-request checks of canBalanceTeams.
   */
  public void tryBalanceTeams() {
    if (!Comparisons.equalNullSafe(this.selectedTeam, Team.SPECTATOR) || this.getGameState().isLocalClient()) {
      this.performRespawn();
    }
  }
  
  /**
   * A scripted spawn from getOptionsState().getChat() overwrites loadout slot 0 and selects it before the request is
   * built. roundTimer.reset() here is what makes isRespawning true again until the 8 second timer
   * passes.
   */
  private void performRespawn() {
    if (this.getGameState().getOptionsState().isReady()) {
      final AbstractState req = this.getGameState().getOptionsState().getChat();
      this.perkLoadouts[0] = req.getSelection();
      this.setPlaneIndex(0);
      this.syncPlayerState();
    }
    final Selection selection = this.spawner.getSelection();
    this.roundTimer.reset();
    this.getEventBus().send(new TeamSpawnCommand(this.getGameState(), selection, this.getTeam()));
  }
  
  /**
   * The server's answer to a spawn request. The message and the fade run first, and roundTimer is
   * expired even when the answer is ignored, so a new request can follow. Spectators and answers
   * with a message get no plane and wait 1 to 3 s (local client) or 5 s. A positive offset only
   * delays, and keeps pendingSwitch, so canBalanceTeams asks again. Otherwise the plane is created
   * at the spawn point, attached through the server session and followed by the camera.
   */
  public void spawnWithLoadout(final Selection conf, final Team team, final TriangleShape spawn, final String message, final int offset) {
    if (message.length() > 0 && this.getGameState().isWindowed()) {
      this.addChatLine(message, false);
    }
    this.startFade(this.getLevel().getMode().getMaxSpeed());
    this.roundTimer.expire();
    if (this.hasLiveUnit()) {
      Colors.logger.info("Ignoring res-conf");
      return;
    }
    this.setTeam(team);
    final Team actual = this.getTeam();
    if (Comparisons.equalNullSafe(actual, Team.SPECTATOR) || message.length() > 0) {
      this.pendingSwitch = false;
      if (this.getGameState().isLocalClient()) {
        this.startFade(MathUtils.randomFloatRange(1.0f * TimeUnits.ONE_SECOND.getValue(), 3.0f * TimeUnits.ONE_SECOND.getValue()));
      }
      else {
        this.startFade(TimeUnits.ONE_SECOND.getValue() * 5.0f);
      }
    }
    else if (offset > 0) {
      this.startFade(offset);
    }
    else {
      // The unit is created here and only becomes the slot's pending target; the slot's target is
      // set later, in onUnitAssigned.
      final Plane spawnedUnit = PlaneType.create(this.getGameState(), conf, this.getPlayerId(), actual);
      spawnedUnit.getPosition().set(spawn.getPosition());
      spawnedUnit.setOrientation(spawn.getOrientation());
      this.getEventBus().enqueue(new AttachItemCommand(this.getGameState(), spawnedUnit));
      if (this.getGameState().isWindowed()) {
        this.getGameState().getWorld().add(new ShockwaveEffect(this.getGameState().getResources(), spawnedUnit));
      }
      this.getCurrentPlayer().setPendingTarget(spawnedUnit);
      this.getCamera().setFollowed(spawnedUnit);
      this.chaseTarget = null;
      this.pendingSwitch = false;
    }
  }
  
  /**
   * A null unit keeps the slot's current target. A live target is reset. The local player's team
   * goes through setTeam, so tournament rules apply, and that closes the team menu. Other slots
   * just get their info copied with the new team.
   */
  public void onUnitAssigned(final int pid, final Team team, final Plane unit) {
    final PlayerSlot slot = this.getPlayerSlot(pid);
    if (unit != null) {
      unit.resetState();
      slot.setTarget(unit);
    }
    if (slot.getTarget() != null && slot.getTarget().isAlive()) {
      slot.getTarget().reset();
    }
    if (this.isCurrentPlayer(pid)) {
      this.setTeam(team);
      if (this.isTeamMenuOpen()) {
        this.teamSelector.setShowing(false);
      }
    }
    else {
      slot.setPlayer(new ViewState(slot.getPlayer(), team));
    }
  }
  
  public boolean isPendingSwitch() {
    return this.pendingSwitch;
  }
  
  /**
   * The HUD is built lazily on the first windowed connection, and closeMenus at the end hides
   * whatever menus it left open. The "connected" line is shown and logged only once the HUD
   * exists.
   */
  public void onConnected(final GameServerInfo info) {
    this.justConnected = true;
    if (this.getGameState().isWindowed() && !this.hasMinimap()) {
      this.initHud();
    }
    if (this.getGameState().getDataCache() != null) {
      this.roundXp = 0;
    }
    this.spawner.refresh();
    if (this.scoreboard != null) {
      this.addChatLine(MarkupParser.colorTag(RgbaColor.WHITE) + "Connected to server " + ServiceLocator.getSettings().resolveName(info.getServerName().toString()), true);
      this.scoreboard.setServerInfo(info);
    }
    if (this.getGameState().hasDataCache()) {
      this.getGameState().updateAchievements();
    }
    this.closeMenus();
  }
  
  public boolean handleKey(final UiWindow key) {
    if (!this.hasMinimap()) {
      return false;
    }
    return this.minimap.isOwnComponent(key);
  }
  
  /**
   * XP from the round is added to StatKey.EXPERIENCE and the counters are cleared. In training mode a win
   * by this player, or this player's team, completes the training challenge at the map's position
   * in DefaultSettings.challenges, if one exists.
   */
  private void startRound() {
    final int level = this.getGameState().getDataCache().getStorage().getStat(StatKey.EXPERIENCE).getValue();
    final List unlockables = new ArrayList();
    // Gathers the unlockables of every level from the player's current level down to 1.
    for (int i = LevelTable.forAltitude(level).getNumber(); i >= 1; --i) {
      unlockables.addAll(Catalog.getUnlockedAt(i));
    }
    final boolean[] unlocked = new boolean[unlockables.size()];
    for (int j = 0; j < unlockables.size(); ++j) {
      unlocked[j] = this.pendingPerks.contains(unlockables.get(j));
    }
    this.roundWinner = this.getGameMode().createController();
    final List title = this.getGameMode().getTeamList();
    final RoundAward[] lines = (RoundAward[])title.toArray(new RoundAward[title.size()]);
    this.roundSummary = new MapSelectScreen(this.getGameState(), lines, this.getPlayers(), this.getCurrentPlayer(), TimeUnits.framesFromSeconds(15.0f));
    final int bonus = computeRoundXp(this.getGameMode(), this.getCurrentPlayer().getStats());
    final String bonusNotice = MarkupParser.colorTag(RgbaColor.WHITE) + "Round Bonus: " + KillRewardHandler.goldTag + bonus + " XP";
    // The bonus notice stays in the right feed for longDuration (seven seconds).
    this.getRightStats().addEntry(bonusNotice, false, (int)Colors.longDuration.getValue());
    this.getGameState().getLevelState().getStat(StatKey.EXPERIENCE).adjustBy(bonus);
    this.roundXp = 0;
    this.pendingPerks.clear();
    // In training, the outcome is judged by the winner widget type: MatchWinnerBanner compares the
    // winning slot, and BattleResultPanel the winning team.
    if (this.getGameState().isTutorialActive()) {
      this.bonusEligible = false;
      if (this.roundWinner instanceof MatchWinnerBanner) {
        this.bonusEligible = Comparisons.equalNullSafe(((MatchWinnerBanner)this.roundWinner).getSlot(), this.getCurrentPlayer());
      }
      else if (this.roundWinner instanceof BattleResultPanel) {
        this.bonusEligible = Comparisons.equalNullSafe(((BattleResultPanel)this.roundWinner).getWinner(), this.getCurrentPlayer().getPlayer().getTeam());
      }
      if (this.bonusEligible) {
        final TutorialStep mapId = TutorialManager.getServer().getConfig().getAuthenticator();
        final int index = DefaultSettings.challenges.indexOf(mapId);
        final List cs = (List)Registry.byType.get(MissionLevel.TRAINING);
        if (index >= 0 && index < cs.size() && this.getGameState().getDataCache() != null) {
          this.getGameState().getUnlockTracker().unlock((Challenge)cs.get(index));
        }
      }
    }
  }
  
  public boolean isBonusEligible() {
    return this.bonusEligible;
  }
  
  /**
   * Round XP is 1, plus kills*10*0.1*getScoreMultiplier(), plus assists*4*0.35*getScoreMultiplier(), plus deaths*4, then scaled by
   * 0.66 in free-for-all and rounded up to the next multiple of 10. Example with getScoreMultiplier() = 1, 5 kills,
   * 2 assists and 3 deaths: 1 + 5 + 2.8 + 12 = 20.8, which gives 30. In free-for-all, 20.8 * 0.66
   * = 13.73, which gives 20. A player with all zeros still gets 10.
   */
  public static int computeRoundXp(final GameMode mode, final PlayerStats score) {
    double rxp = 1 + score.kills.getValue().intValue() * 10 * 0.1 * mode.getScoreMultiplier();
    rxp += score.assists.getValue().intValue() * 4 * 0.35 * mode.getScoreMultiplier();
    rxp += score.deaths.getValue().intValue() * 4;
    if (mode instanceof FreeForAllMode) {
      rxp *= 0.66;
    }
    return (int)(Math.ceil(rxp / 10.0) * 10.0);
  }
  
  /**
   * wasControlled is cleared first, so planes reset by the round start do not count as a death.
   * The fade then waits for the mode's next-round delay before a spawn request can go through.
   */
  public void onRoundStart() {
    this.wasControlled = false;
    if (this.getGameState().isWindowed()) {
      this.startRound();
    }
    for (final Plane plane : this.getUnits()) {
      plane.reset();
    }
    this.startFade(this.getLevel().getMode().getNextRoundDelay(0.0f));
  }
  
  public LoadoutChooser getSpawner() {
    return this.spawner;
  }
  
  public Camera getCamera() {
    return this.camera;
  }
  
  public Team getTeam() {
    return this.selectedTeam;
  }
  
  public int getPlaneIndex() {
    return this.planeIndex;
  }
  
  /**
   * 1000 and 1001 select the shared random selections without touching perkLoadouts. An
   * out-of-range index is logged and permanently reset to slot 0 before the lookup.
   */
  public Selection getCurrentLoadout() {
    if (this.planeIndex == 1000) {
      return Selection.CONFIG_RANDOM;
    }
    if (this.planeIndex == 1001) {
      return Selection.ALL_RANDOM;
    }
    if (this.planeIndex < 0 || this.planeIndex >= this.perkLoadouts.length) {
      Colors.logger.error(new StringBuilder().append("sps=").append(this.planeIndex).append(" vs pcl=").append(this.perkLoadouts.length).toString());
      this.planeIndex = 0;
    }
    return this.perkLoadouts[this.planeIndex];
  }
  
  public Selection[] getLoadouts() {
    return this.perkLoadouts;
  }
  
  /**
   * The unlockables gained since the current round started.
   */
  public List<Unlockable> getPendingPerks() {
    return this.pendingPerks;
  }
  
  /**
   * A red perk unlock may change the other perks of the loadouts that use it. Then the spawner is
   * refreshed and the HUD elements are rebuilt, which needs the HUD made by onNetworkReady.
   */
  public void onPerkUnlocked(final Unlockable perk) {
    this.pendingPerks.add(perk);
    if (perk.getType().equals(TrophyType.PERK_RED)) {
      this.updatePerkSelection(perk);
    }
    this.spawner.refresh();
    this.hud.resetElements();
  }
  
  /**
   * Points count toward the round total that is cleared at the next round start, and each
   * challenge is added to the HUD.
   */
  public void onXpGained(final Challenge challenge) {
    this.roundXp += challenge.getPoints();
    this.hud.addElement(challenge);
  }
  
  /**
   * True when any in-game widget or the owner's notification stack claims the window. The single
   * bar evaluates every check.
   */
  public boolean handleGlobalKey(final UiWindow key) {
    final boolean z1 = this.scoreboard != null && this.scoreboard.contains(key);
    final boolean z2 = this.quickCommands != null && this.quickCommands.isOwnPanel(key);
    final boolean z3 = this.minimap != null && this.minimap.isOwnComponent(key);
    final NotificationStack menu = this.getOwner().getAudio();
    return z1 | z2 | z3 | (menu != null && menu.containsPoint(key));
  }
  
  /**
   * Mute errors are logged, not thrown, and the scoreboard is refreshed even when muting failed or
   * there is no session.
   */
  public void setPlayerMuted(final UUID uuid, final boolean muted) {
    try {
      if (this.getGameState().getSession() == null) {
        Colors.logger.warn(new StringBuilder().append("Cannot mute ").append(uuid).append(", vc is null").toString());
      }
      else {
        this.getGameState().getSession().getFriendHandler().setIgnored(uuid, muted);
      }
    }
    catch (Exception ex) {
      Colors.logger.error(ex, ex);
    }
    if (this.scoreboard != null) {
      this.scoreboard.setItems(this.getPlayers());
      this.scoreboard.addEntry(this.getCurrentPlayer());
    }
  }
  
  public boolean isPlayerMuted(final PlayerSlot player) {
    return this.isUuidMuted(player.getPlayer().getProfile().getVaporId());
  }
  
  /**
   * Without a session no one counts as muted.
   */
  public boolean isUuidMuted(final UUID uuid) {
    final VaporConnection vc = this.getGameState().getSession();
    if (vc == null) {
      return false;
    }
    return vc.getFriendHandler().isIgnored(uuid);
  }
  
  public ChatBox getChat() {
    return this.chatBox;
  }
  
  public BallotDialog getQuickCommands() {
    return this.quickCommands;
  }
  
  public GameSettings getStatsTable() {
    return this.statsTable;
  }
  
  public void setStatsTable(final GameSettings statsTable) {
    this.statsTable = statsTable;
  }
  
  /**
   * Repairs locked parts, rewrites all slots to storage and refreshes the plane selector;
   * resetLoadouts does the same and also resets HUD elements and applies the conversion stats.
   */
  public void reloadLoadouts() {
    if (this.perkLoadouts != null) {
      this.resetInvalidPerks();
      this.setPerks(this.perkLoadouts);
    }
    if (this.planeSelector != null) {
      this.planeSelector.setPlanes(this.perkLoadouts);
    }
  }
  
  public void resetLoadouts() {
    if (this.perkLoadouts != null) {
      this.resetInvalidPerks();
      this.setPerks(this.perkLoadouts);
    }
    if (this.planeSelector != null) {
      this.planeSelector.setPlanes(this.perkLoadouts);
    }
    if (this.hud != null) {
      this.hud.resetElements();
    }
    if (this.getGameState().hasDataCache()) {
      this.getGameState().applyMinutesStat(StatKey.CONV_MP_PUR);
      this.getGameState().applyKdStat(StatKey.CONV_KD_PUR);
    }
  }
  
  /**
   * Each loadout whose getRedPerkItem() equals the new unlockable gets the highest owned PERK_GREEN and
   * PERK_BLUE indices, or 0 when none is owned. Stored data is rewritten only if a loadout
   * changed.
   */
  public void updatePerkSelection(final Unlockable unlockable) {
    if (this.planeSelector != null) {
      boolean dirty = false;
      for (int i = 0; i < this.perkLoadouts.length; ++i) {
        final Selection loadout = this.perkLoadouts[i];
        if (loadout.getRedPerkItem().equals(unlockable)) {
          dirty = true;
          int red = 0;
          final List redPerks = (List)Catalog.byType.get(TrophyType.PERK_GREEN);
          for (int j = 0; j < redPerks.size(); ++j) {
            if (this.getGameState().getUnlocks().isAvailable((Unlockable)redPerks.get(j))) {
              red = j;
            }
          }
          loadout.setGreenPerk(red);
          int blue = 0;
          final List bluePerks = (List)Catalog.byType.get(TrophyType.PERK_BLUE);
          for (int j = 0; j < bluePerks.size(); ++j) {
            if (this.getGameState().getUnlocks().isAvailable((Unlockable)bluePerks.get(j))) {
              blue = j;
            }
          }
          loadout.setBluePerk(blue);
        }
      }
      if (dirty) {
        this.planeSelector.setPlanes(this.perkLoadouts);
        if (this.planeSelector.isShown()) {
          this.planeSelector.showButton(0);
        }
        this.setPerks(this.perkLoadouts);
      }
    }
  }
  
  public ChallengeNotifier getInputController() {
    return this.controls;
  }
  
  /**
   * A new experience listener is added on each call. The HUD is disposed and rebuilt. The session
   * listener is removed before a new one is added, so only the latest stays registered.
   */
  public void onNetworkReady(final DataCache initial) {
    initial.getStorage().getStat(StatKey.EXPERIENCE).addListener(new PanelRefresher(this));
    if (this.planeSelector != null) {
      this.loadPerks();
      this.planeSelector.setPlanes(this.perkLoadouts);
    }
    if (this.hud != null) {
      this.hud.disposeAll();
    }
    this.hud = new RenderManager(this.getGameState());
    final VaporConnection vc = this.getGameState().getSession();
    if (vc != null) {
      if (this.listener != null) {
        vc.getValidator().removeListener(this.listener);
      }
      this.listener = new ActiveUnitListener(this);
      vc.getValidator().addListener(this.listener);
    }
  }
  
  public RenderManager getHudOverlay() {
    return this.hud;
  }
  
  /**
   * Re-arming the timer makes updateRespawn switch to this target after RESPAWN_DELAY updates,
   * unless a manual camera choice zeroes it first.
   */
  public void setChaseTarget(final Plane chase) {
    this.chaseTarget = chase;
    this.respawnTimer = Colors.RESPAWN_DELAY;
  }
  
  public void setDeathCam(final boolean on) {
    this.getGameState().getOptions().getGameSettings().setFilterUrls(on);
  }
  
  public boolean isChaseMode() {
    return this.getGameState().getOptions().getGameSettings().isFilterUrls();
  }
  
  /**
   * Measures from a copy of the camera center and skips dead planes. The first living plane always
   * replaces the null start, so the large start distance never wins. Returns null when no plane is
   * alive.
   */
  public Plane findNearestUnit() {
    final Vec2 cpos = new Vec2(this.camera.getCenter());
    final List<Plane> planes = this.getUnits();
    Plane best = null;
    float bestDist = 9.223372E18f;
    for (int i = 0; i < planes.size(); ++i) {
      final Plane plane = planes.get(i);
      if (plane.isAlive()) {
        final float dist = plane.getPosition().distance(cpos);
        if (best == null || dist < bestDist) {
          best = plane;
          bestDist = dist;
        }
      }
    }
    return best;
  }
  
  private List<Plane> getAliveUnits() {
    final List<Plane> planes = this.getUnits();
    final List<Plane> result = new ArrayList<Plane>();
    for (final Plane plane : planes) {
      if (plane.isAlive()) {
        result.add(plane);
      }
    }
    return result;
  }
  
  /**
   * Scores each living plane by its signed x distance from the current plane in the chosen
   * direction, and keeps the smallest positive score. With current at x 100 and planes at 150 and
   * 300, moving right picks 150. The current plane scores 0 and is never picked, and scores of
   * 999999 or more are ignored. With no candidate, the current plane is returned unchanged.
   */
  public Plane findNextUnit(final Plane current, final boolean positive) {
    final float camX = this.camera.getCenter().x;
    final float curX = (current != null) ? current.getPosition().x : camX;
    float bestScore = 999999.0f;
    Plane best = current;
    for (final Plane plane : this.getAliveUnits()) {
      float score = curX - plane.getPosition().x;
      if (positive) {
        score = -score;
      }
      if (score > 0.0f && score < bestScore) {
        bestScore = score;
        best = plane;
      }
    }
    return best;
  }
  
  /**
   * New stats objects are created for every slot, and the duplicate-name aliases are recomputed.
   */
  public void resetPlayers() {
    for (final PlayerSlot c : this.getPlayers()) {
      c.createStats();
    }
    this.updateNameTags(null, null);
  }
  
  static {
    logger = Logger.getLogger(Colors.class);
    Colors.debugMode = false;
    Colors.hideHud = false;
    Colors.hideOverlay = false;
    // Seconds are converted to frames and rounded, because respawnTimer counts whole update ticks.
    RESPAWN_DELAY = Math.round(TimeUnits.framesFromSeconds(0.7f).getValue());
    accentColor = new RgbaColor(-16640);
    // Built from accentColor, so it must follow that assignment in this block.
    colorPrefix = MarkupParser.colorTag(Colors.accentColor);
    CHAT_FADE_TIME = TimeUnits.framesFromSeconds(9.0f);
    FADE_THRESHOLD = TimeUnits.framesFromSeconds(2.0f).getValue();
    JOIN_COLOR = RgbaColor.GREEN;
    LEAVE_COLOR = RgbaColor.YELLOW;
    shortDuration = TimeUnits.framesFromSeconds(4.0f);
    longDuration = TimeUnits.framesFromSeconds(7.0f);
    MINIMAP_FADE_TIME = TimeUnits.framesFromSeconds(0.6f).getValue();
    BALANCE_TIME = TimeUnits.framesFromSeconds(0.6f).getValue();
    DIM_COLOR = new RgbaColor(0.4f, 0.4f, 0.4f, 1.0f);
    BRIGHT_COLOR = new RgbaColor(0.8f, 0.8f, 0.8f, 1.0f);
  }
}
