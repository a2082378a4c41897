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

public class Colors extends BasePanel {
  private static final Logger logger;
  public static boolean debugMode;
  public static boolean hideHud;
  public static boolean hideOverlay;
  private RoundState level;
  private Map<Integer, PlayerSlot> playersById;
  private List<PlayerSlot> players;
  private List<Plane> visiblePlayers;
  private int playerId;
  private ChallengeNotifier controls;
  private RenderManager hud;
  private MessageListener4 listener;
  private boolean wasControlled;
  private boolean[] controlStates;
  private InputAction2[] keyBindings;
  private DebugOverlay overlay;
  private Camera camera;
  private Plane chaseTarget;
  private static final int RESPAWN_DELAY;
  private int respawnTimer;
  private LoadoutChooser spawner;
  private Animator fadeTimer;
  private boolean pendingSwitch;
  private Animator idleTimer;
  TeamSelectionUI teamSelector;
  private Team team;
  Team selectedTeam;
  boolean justConnected;
  PlaneSelectionUI planeSelector;
  private int planeIndex;
  private Selection[] perkLoadouts;
  private GameSettings statsTable;
  private KillFeed leftStatsBar;
  private KillFeed rightStatsBar;
  private KillFeed bottomStatsBar;
  private ReplayRecorder controlLogger;
  private GameHud tutorialHint;
  PerkHintManager perkHint;
  ChatBox chatBox;
  boolean chatTeamOnly;
  private List<TokenGroup> chatLines;
  private List<Animator> chatTimers;
  public static final RgbaColor accentColor;
  public static final String colorPrefix;
  private static final Duration CHAT_FADE_TIME;
  private static final float FADE_THRESHOLD;
  private static final RgbaColor JOIN_COLOR;
  private static final RgbaColor LEAVE_COLOR;
  public static final Duration shortDuration;
  public static final Duration longDuration;
  private ScrollPanel scoreboard;
  private boolean scoreboardVisible;
  private AnimatedEffect roundWinner;
  private MapSelectScreen roundSummary;
  private int roundXp;
  private List<Unlockable> pendingPerks;
  private boolean bonusEligible;
  ChallengeLayout minimap;
  float minimapZoom;
  private float minimapSpeed;
  private static final float MINIMAP_FADE_TIME;
  private ParticlePool cameraRig;
  private TimeLimitManager deathCam;
  private boolean canRespawn;
  private float balanceProgress;
  private float balanceStep;
  private static final float BALANCE_TIME;
  private boolean balancePrompt;
  private TextTooltip balanceHint;
  private BallotDialog quickCommands;
  private final List viewTargets;
  RollingStats pingGraph;
  private Animator mouseTimer;
  DoubleListener inputListener;
  public Animator fireTimer;
  private Animator connectionTimer;
  GameControls keyBinds;
  private DebugControls keyMap;
  private Animator spawnDelayTimer;
  private HashMap<String, Integer> nameCounts;
  private int lastX;
  private int lastY;
  private Animator autoJoinTimer;
  private RollingStats[] graphs;
  private long lastPing;
  private String pingText;
  private long lastFps;
  private String fpsText;
  private static final RgbaColor DIM_COLOR;
  private static final RgbaColor BRIGHT_COLOR;
  private Animator roundTimer;
  
  public Colors(final ParentPanel parent) {
    super(parent);
    this.playersById = new TreeMap<Integer, PlayerSlot>();
    this.players = new ArrayList<PlayerSlot>();
    this.visiblePlayers = new ArrayList<Plane>();
    this.playerId = -1;
    this.fadeTimer = new Animator(TimeUnits.b(2.0f));
    this.idleTimer = new Animator(TimeUnits.b(60.0f));
    this.team = Team.SPECTATOR;
    this.selectedTeam = Team.SPECTATOR;
    this.planeIndex = 0;
    this.chatTeamOnly = false;
    this.pendingPerks = new ArrayList<Unlockable>();
    this.canRespawn = true;
    this.viewTargets = new ArrayList();
    this.pingGraph = new RollingStats(1);
    this.mouseTimer = new ConfirmListener2(this, TimeUnits.b(1.0f));
    this.inputListener = new AudioVolumeListener(this);
    this.fireTimer = new Animator(TimeUnits.b(0.33f), true);
    this.connectionTimer = new Animator(TimeUnits.b(2.0f), true);
    this.spawnDelayTimer = new Animator(TimeUnits.b(2.0f));
    this.nameCounts = new HashMap<String, Integer>();
    this.lastX = 0;
    this.lastY = 0;
    this.roundTimer = new Animator(TimeUnits.b(8.0f), true);
    this.statsTable = new GameSettings(parent.getGame());
    this.controls = new ChallengeNotifier(this);
    this.spawner = new LoadoutChooser(this);
    this.camera = new Camera(this);
    if (this.getGameState().w()) {
      this.bindControls();
    }
    if (this.getGameState().u()) {
      this.perkLoadouts = new Selection[] { Selection.a };
    }
  }
  
  /**
   * Persists each loadout in the data cache under key 100000 + index. The serialized form is
   * padded with single writeBits calls until buf.e() reaches 32, and anything longer throws. That
   * RuntimeException escapes the IOException handler, so slots written before the failing one stay
   * stored. An IOException is logged and ends the loop, so the later slots are not written.
   */
  private void setPerks(final Selection[] perks) {
    this.perkLoadouts = perks;
    try {
      for (int i = 0; i < perks.length; ++i) {
        // loadout slots are stored under keys starting at 100000
        final int key = 100000 + i;
        final PacketBuffer buf = new PacketBuffer();
        Selection.SERIALIZER.write(perks[i], buf);
        if (buf.e() > 32) {
          throw new RuntimeException("pc.len must be <= 32");
        }
        while (buf.e() < 32) {
          buf.writeBits(1, 0);
        }
        final byte[] arr = buf.a();
        this.getGameState().n().putData(key, arr);
      }
    }
    catch (IOException ex) {
      Colors.logger.error(ex, ex);
    }
  }
  
  /**
   * Builds the fallback loadout for slot i. The plane is i % PlaneType.count, the portrait is 0
   * for the first PlaneType.count slots and 1 after, and both perk indices follow the plane index.
   * Example with PlaneType.count = 4: slot 6 gives plane 2, portrait 1 and perks 2/2. Slot 5
   * instead takes the last index of the PERK_GREEN and PERK_BLUE lists.
   */
  public static Selection defaultLoadout(final int i) {
    final int m = i % PlaneType.count;
    final Unlockable pu = (Unlockable) ((List) Catalog.itemsByCategory.get(TrophyType.PLANE)).get(m);
    final PlaneType pt = (PlaneType) Catalog.planeTypes.get(pu);
    final int portrait = i < PlaneType.count ? 0 : 1;
    int red = i % PlaneType.count;
    int blue = i % PlaneType.count;
    if (i == 0) {
      red = 0;
      blue = 0;
    }
    else if (i == 5) {
      red = ((List) Catalog.itemsByCategory.get(TrophyType.PERK_GREEN)).size() - 1;
      blue = ((List) Catalog.itemsByCategory.get(TrophyType.PERK_BLUE)).size() - 1;
    }
    return new Selection(pt, portrait, red, blue);
  }
  
  /**
   * Always rebuilds exactly 10 slots. A stored slot is used only if it decodes and its index is in
   * the spawner's unlocked list; otherwise the default fills it. A decode failure is logged and
   * falls back to the default instead of aborting. The selected index is reset to 0 afterwards.
   */
  private void loadPerks() {
    this.perkLoadouts = new Selection[10];
    final List unlocked = this.getSpawner().a();
    for (int i = 0; i < this.perkLoadouts.length; ++i) {
      final int key = 100000 + i;
      Selection s = null;
      final byte[] result = this.getGameState().n().getData(key);
      if (result != null) {
        final Packet buf = new Packet(result);
        try {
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
    this.resetInvalidPerks();
    this.setPlaneIndex(0);
  }
  
  /**
   * Checks each loadout part against what the player owns. The first pass swaps a locked part for
   * the matching part of defaultLoadout(i). The second pass catches parts the default itself does
   * not own and falls back to LOOPY or index 0. The passes must run in this order, or owned
   * defaults would be skipped. Surviving Selections are changed in place, not copied.
   */
  private void resetInvalidPerks() {
    if (this.getGameState().u()) {
      return;
    }
    final PlayerData dp = this.getGameState().q();
    final List unlocked = this.getSpawner().a();
    for (int i = 0; i < this.perkLoadouts.length; ++i) {
      final Selection dflt = defaultLoadout(i);
      Selection s = this.perkLoadouts[i];
      if (s == null || !unlocked.contains(new Integer(i))) {
        s = dflt;
      }
      else {
        if (!dp.b(s.g())) {
          s.a(dflt.c());
        }
        if (!dp.b(s.h())) {
          s.a(dflt.d());
        }
        if (!dp.b(s.i())) {
          s.b(dflt.e());
        }
        if (!dp.b(s.j())) {
          s.c(dflt.f());
        }
        if (!dp.b(s.g())) {
          s.a(PlaneType.LOOPY);
        }
        if (!dp.b(s.h())) {
          s.a(0);
        }
        if (!dp.b(s.i())) {
          s.b(0);
        }
        if (!dp.b(s.j())) {
          s.c(0);
        }
      }
      this.perkLoadouts[i] = s;
    }
  }
  
  private void setPlaneIndex(final int index) {
    this.planeIndex = index;
    if (this.getGameState().w()) {
      if (this.minimap != null) {
        this.minimap.a(this.getCurrentLoadout());
        this.minimap.a(this.selectedTeam);
      }
      this.syncPlayerState();
    }
  }
  
  /**
   * loadPerks must run before PlaneSelectionUI and the minimap are built, because both read
   * perkLoadouts or the current loadout. The camera rig bar is 768x58 at x=256 and slides from -58
   * to 40 and back. onResize(1024, 768) lays everything out in the 1024x768 layout.
   */
  private void initHud() {
    final Defaults cc = this.getGameState().x();
    this.overlay = new DebugOverlay(this);
    this.teamSelector = new TeamSelectionUI(Team.SPECTATOR, Team.SPECTATOR, this.getPlayers(), null, new TeamChangeGuard(this), this.getGameState());
    this.loadPerks();
    this.planeSelector = new PlaneSelectionUI(this.getGameState(), new MainMenuListener(this), this.perkLoadouts);
    this.leftStatsBar = new KillFeed(cc.a(Fonts.g), TimeUnits.b(7.0f), TimeUnits.b(0.25f), TimeUnits.b(1.0f), 6);
    this.rightStatsBar = new KillFeed(cc.a(Fonts.g), Colors.shortDuration, TimeUnits.b(0.1f), TimeUnits.b(1.0f), 3);
    this.bottomStatsBar = new KillFeed(cc.a(Fonts.r), TimeUnits.b(4.0f), TimeUnits.b(0.1f), TimeUnits.b(1.0f), 5);
    this.chatBox = new ChatBox(this, cc.a(Fonts.g));
    this.chatBox.a(false);
    this.chatBox.b(256);
    this.chatBox.a(100);
    this.chatLines = new ArrayList<TokenGroup>();
    this.chatTimers = new ArrayList<Animator>();
    this.chatBox.a(new CommandInputHandler(this));
    this.scoreboard = new ScrollPanel(this.getGameState().A());
    this.scoreboard.a(false);
    this.quickCommands = new BallotDialog(this.getGameState().ab(), this.getGameState().x());
    this.minimap = new ChallengeLayout(this.getGameState(), this.getCurrentLoadout(), new JoinHandler(this));
    this.cameraRig = new ParticlePool(this.getGameState().x());
    this.deathCam = new TimeLimitManager(this.getGameState());
    final int wd = 768;
    final int ht = 58;
    this.cameraRig.a(wd, ht);
    final int x1 = 1024 - wd;
    this.cameraRig.a(x1, -ht, x1, 40, x1, -ht);
    this.onResize(1024, 768);
    (this.balanceHint = new TextTooltip(this.getGameState().x())).a(15);
  }
  
  /**
   * A null channel is accepted. Only the commands registered as "whisper" and "w" are refused,
   * compared by identity.
   */
  protected boolean acceptsChannel(final Command channel) {
    if (channel == null) {
      return true;
    }
    final Command whisper = this.getGameState().ab().a("whisper");
    final Command w = this.getGameState().ab().a("w");
    if (channel == whisper || channel == w) {
      return false;
    }
    return true;
  }
  
  /**
   * The three stats bars are created together in initHud, so checking one covers all. A level left
   * from before is cleaned up here rather than leaked.
   */
  public void startLevel(final LevelInfo info, final Defaults cc) {
    this.playerId = -1;
    this.playersById.clear();
    this.players.clear();
    this.visiblePlayers.clear();
    this.roundSummary = null;
    if (this.leftStatsBar != null) {
      this.leftStatsBar.a();
      this.rightStatsBar.a();
      this.bottomStatsBar.a();
    }
    if (this.level != null) {
      Colors.logger.error("WARNING: levelManager not cleaned up");
      this.cleanupLevel();
    }
    this.level = new RoundState(this.getGameState(), info, cc);
    this.camera.a((Plane)null);
    this.roundTimer.j();
  }
  
  public void refreshLevel() {
    this.getLevel().c();
    this.getLevel().i();
    if (this.getGameState().k().c().g()) {
      this.applyMatchState(true);
    }
    this.refreshTeams();
    if (this.getGameState().D()) {
      this.hideChat();
    }
    this.tutorialHint = null;
    if (this.getGameState().w() && ClientApp.a() != null) {
      final Difficulty mode = ClientApp.a().m().F().c();
      final TutorialStep step = ClientApp.a().m().I();
      if (GameMapList.b.indexOf(step) != -1 && !(this.getGameMode() instanceof TutorialState) && mode != Difficulty.HARD && mode != Difficulty.EXPERT) {
        this.tutorialHint = new GameHud(this.getGameState());
      }
    }
    this.bonusEligible = false;
    this.perkHint = null;
    if (this.getGameState().w() && !(this.getGameMode() instanceof TutorialState)) {
      (this.perkHint = new PerkHintManager(this.getGameState())).a();
    }
  }
  
  /**
   * Modes without exactly two teams give the selector spectator for both sides.
   */
  public void refreshTeams() {
    if (this.scoreboard != null) {
      this.layoutTeamScoreboard();
    }
    if (this.teamSelector != null) {
      final List<Team> list = (this.level == null) ? new ArrayList<Team>() : this.getGameMode().G();
      if (list.size() == 2) {
        this.teamSelector.a(list.get(0), list.get(1));
      }
      else {
        this.teamSelector.a(Team.SPECTATOR, Team.SPECTATOR);
      }
    }
  }
  
  public void applyMatchState(final boolean systemGenerated) {
    Team.setOverridden(systemGenerated);
    final GameMode gm = this.getGameMode();
    if (gm == null) {
      return;
    }
    final List<Team> list2 = gm.G();
    if (list2.size() == 2) {
      Team.setOverrideTeams(list2.get(0), list2.get(1));
      this.refreshTeams();
      for (final Entity en : (List<Entity>) this.getLevel().j()) {
        final List<Renderable> clips = en.l();
        for (final Renderable clip : clips) {
          if (clip instanceof BodyHolder) {
            final BodyHolder ship = (BodyHolder)clip;
            ship.a(ship.I_());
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
  
  public void stopRound() {
    this.cleanupLevel();
    if (this.minimap != null) {
      this.minimapZoom = 0.0f;
      this.minimap.a(false);
    }
    if (this.cameraRig != null) {
      this.cameraRig.a(false);
    }
    if (this.scoreboard != null) {
      this.scoreboard.a(false);
    }
  }
  
  public void cleanupLevel() {
    for (final Plane ship : this.getUnits()) {
      ship.aI();
    }
    if (this.level != null) {
      this.level.g();
      this.level = null;
    }
    if (this.getGameState().w()) {
      AudioListener.f();
    }
  }
  
  public RoundState getLevel() {
    return this.level;
  }
  
  public void setPendingSwitch(final boolean val) {
    this.pendingSwitch = val;
  }
  
  /**
   * Blocked while a respawn is in progress. Training mode only shows a message. With the balance
   * prompt up and a different team in the selector, the switch is made directly without the menu.
   */
  final void tryChangeTeam() {
    if (this.isRespawning()) {
      Colors.logger.info("Respawn in progress, can't change teams");
      return;
    }
    if (this.getGameState().D()) {
      this.rightStatsBar.a("^WHITE^Team changing is disabled in training mode", false);
    }
    else if (this.balancePrompt && !Comparisons.a(this.teamSelector.a(), this.selectedTeam)) {
      this.setTeam(this.teamSelector.a());
    }
    else {
      this.pendingSwitch = false;
      Globals.Z().a();
      this.teamSelector.a(true);
      this.teamSelector.f();
    }
  }
  
  final void tryChangePlane() {
    if (this.isRespawning()) {
      Colors.logger.info("Respawn in progress, can't change planes");
      return;
    }
    this.pendingSwitch = false;
    Globals.Z().a();
    this.planeSelector.a(true);
    this.planeSelector.f();
    this.planeSelector.d(this.planeIndex);
  }
  
  /**
   * playerId -1 marks a server message. getPlayerSlot never returns null, so an unknown sender
   * still formats through PlayerSlot.b. Muted senders are dropped, and with chat disabled nothing
   * is shown.
   */
  public void onServerMessage(final int playerId, final boolean teamOnly, final String message) {
    final GameState state = this.getGameState();
    final boolean chatEnabled = state.f() == null || state.f().u().a();
    final boolean serverMessage = playerId == -1;
    final PlayerSlot player = this.getPlayerSlot(playerId);
    if (chatEnabled) {
      if (serverMessage) {
        Globals.Z().c();
        String gameMessage = MarkupParser.colorTag(RgbaColor.YELLOW) + Globals.T().a("[Server] ");
        gameMessage += MarkupParser.colorTag(RgbaColor.WHITE) + Globals.T().a(message);
        this.addChatLine(gameMessage, true);
      }
      else {
        if (this.isPlayerMuted(player)) {
          return;
        }
        final String player2 = player.d();
        final String msg = Globals.T().a(message);
        final RgbaColor playerColor = player.e().c().f();
        String gameMessage = MarkupParser.colorTag(playerColor) + player2 + MarkupParser.colorTag(RgbaColor.WHITE) + ": " + Colors.colorPrefix + msg;
        if (teamOnly) {
          Globals.Z().c();
          gameMessage = Colors.colorPrefix + "[Team] " + gameMessage;
        }
        this.addChatLine(gameMessage, true);
      }
    }
  }
  
  /**
   * Each chat line gets its own fade Animator at the same index in chatTimers. Anything that adds
   * to or removes from one list must do the same to the other. With outgoing set, the text is also
   * handed to the game state.
   */
  public void addChatLine(final String text, final boolean outgoing) {
    this.chatLines.add(this.chatBox.a(MarkupParser.colorTag(RgbaColor.WHITE) + text + "\n", false));
    final Animator fade = new Animator(Colors.CHAT_FADE_TIME);
    if (Colors.hideHud) {
      fade.j();
    }
    this.chatTimers.add(fade);
    if (outgoing) {
      this.getGameState().b(text);
    }
  }
  
  /**
   * The team is reset to spectator, and the plane menu opens automatically only on the first
   * assignment after connecting. justConnected is cleared whether or not it opened.
   */
  public void onSpawnSelected(final int playerId, final Team team) {
    this.playerId = playerId;
    this.team = team;
    if (this.getGameState().v()) {
      this.startFade(1.0f);
    }
    else {
      this.startFade(this.getGameMode().h());
    }
    this.setTeam(Team.SPECTATOR);
    if (this.getGameState().u()) {
      this.startFade(this.getGameMode().h() + MathUtil.a(TimeUnits.b(1.0f).a()));
    }
    if (this.teamSelector != null) {
      this.refreshScoreboard();
      this.teamSelector.a(this.getCurrentPlayer());
      this.teamSelector.a(this.team);
      final boolean should = !this.getPlayer().w() && !(this.getGameMode() instanceof TutorialState);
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
  
  public PlayerSlot getCurrentPlayer() {
    return this.playersById.get(this.getPlayerId());
  }
  
  public boolean isCurrentPlayer(final int pid) {
    if (this.playerId == pid) {
      return true;
    }
    return false;
  }
  
  public PlayerSlot getPlayerSlot(final int playerId) {
    PlayerSlot player = this.playersById.get(playerId);
    if (player == null) {
      player = PlayerSlot.b;
    }
    return player;
  }
  
  public List<PlayerSlot> getPlayers() {
    return this.players;
  }
  
  /**
   * Reuses one list instance: each call clears and refills visiblePlayers. A caller must not keep
   * the result across another getUnits call. It holds only slots that currently have a plane.
   */
  public List<Plane> getUnits() {
    this.visiblePlayers.clear();
    for (int i = 0; i < this.players.size(); ++i) {
      final PlayerSlot player = this.players.get(i);
      if (player.i() != null) {
        this.visiblePlayers.add(player.i());
      }
    }
    return this.visiblePlayers;
  }
  
  public Plane getCurrentUnit() {
    final PlayerSlot player = this.getCurrentPlayer();
    if (player == null) {
      return null;
    }
    return player.i();
  }
  
  public boolean hasLiveUnit() {
    final Plane unit = this.getCurrentUnit();
    if (unit != null && unit.aJ()) {
      return true;
    }
    return false;
  }
  
  private void bindControls() {
    this.keyBinds = this.getPlayer().r().k().g().c();
    this.keyMap = this.getPlayer().r().k().g().d();
    // keyBindings is indexed by Control ordinal, so Plane.p must exceed every ordinal assigned
    // below.
    this.controlStates = new boolean[Plane.p];
    this.keyBindings = new InputAction2[Plane.p];
    this.keyBindings[Control.LEFT.ordinal()] = this.keyBinds.b;
    this.keyBindings[Control.RIGHT.ordinal()] = this.keyBinds.c;
    this.keyBindings[Control.UP.ordinal()] = this.keyBinds.d;
    this.keyBindings[Control.DOWN.ordinal()] = this.keyBinds.e;
    this.keyBindings[Control.FIRE_PRIMARY.ordinal()] = this.keyBinds.f;
    this.keyBindings[Control.FIRE_SECONDARY.ordinal()] = this.keyBinds.g;
    this.keyBindings[Control.USE_POWERUP.ordinal()] = this.keyBinds.h;
  }
  
  private void handleInput() {
    if (this.getGameState().s()) {
      return;
    }
    if (this.getGameState().u()) {
      this.pendingSwitch = true;
    }
    else if (this.getPlayer().x()) {
      this.sendControls();
    }
    else {
      this.camera.a(0, 0, 0.0f);
    }
  }
  
  /**
   * Until fireTimer.e() holds, the fire and power-up states are forced off even if the keys are
   * held. With no live unit the keys drive the free camera instead. Opposite keys cancel to 0, and
   * speed is 20, or 60 while either of keys 42 or 54 is down.
   */
  private void sendControls() {
    this.fireTimer.b();
    final InputDevice dev = this.getGameState().z();
    if (this.hasLiveUnit()) {
      final Plane ship = this.getCurrentUnit();
      for (int i = 0; i < this.controlStates.length; ++i) {
        this.controlStates[i] = dev.a(this.keyBindings[i]);
      }
      if (!this.fireTimer.e()) {
        this.controlStates[Control.FIRE_PRIMARY.ordinal()] = false;
        this.controlStates[Control.FIRE_SECONDARY.ordinal()] = false;
        this.controlStates[Control.USE_POWERUP.ordinal()] = false;
      }
      ship.a(this.controlStates);
    }
    else if (this.getGameState().C().c() || (this.isChaseMode() && !this.isCameraOnUnit())) {
      this.camera.a(0, 0, 0.0f);
    }
    else {
      int hv = 0;
      hv += (dev.a(this.keyBinds.b) ? -1 : 0);
      hv += (dev.a(this.keyBinds.c) ? 1 : 0);
      int vv = 0;
      vv += (dev.a(this.keyBinds.e) ? -1 : 0);
      vv += (dev.a(this.keyBinds.d) ? 1 : 0);
      float speed = 20.0f;
      if (dev.a(42) || dev.a(54)) {
        speed *= 3.0f;
      }
      this.camera.a(hv, vv, speed);
    }
    // Records while a unit is alive. After the unit is gone, anything recorded is written once to
    // test/controls/last and the logger is dropped, so recording happens for only one life.
    if (this.controlLogger != null) {
      if (this.hasLiveUnit()) {
        this.controlLogger.b();
      }
      else if (this.controlLogger.a() > 0) {
        Colors.logger.error("end control logging");
        this.controlLogger.a(new File("test/controls/last"));
        this.controlLogger = null;
      }
    }
  }
  
  public boolean isPlaneMenuOpen() {
    if (this.planeSelector != null && this.planeSelector.a()) {
      return true;
    }
    return false;
  }
  
  public boolean isPerkMenuOpen() {
    if (this.planeSelector != null && this.planeSelector.b()) {
      return true;
    }
    return false;
  }
  
  public boolean isBriefingOpen() {
    if (this.planeSelector != null && this.planeSelector.d()) {
      return true;
    }
    return false;
  }
  
  public boolean isLoadoutOpen() {
    if (this.planeSelector != null && this.planeSelector.e()) {
      return true;
    }
    return false;
  }
  
  public boolean isTeamMenuOpen() {
    if (this.teamSelector != null && this.teamSelector.e()) {
      return true;
    }
    return false;
  }
  
  public PlaneSelectionUI getPlaneSelector() {
    return this.planeSelector;
  }
  
  public boolean isScoreboardOpen() {
    if (this.scoreboard != null && this.scoreboard.d()) {
      return true;
    }
    return false;
  }
  
  public boolean isChatOpen() {
    if (this.chatBox != null && this.chatBox.a()) {
      return true;
    }
    return false;
  }
  
  /**
   * In tournament mode (statsTable.j()), any non-spectator request is overridden. A player whose
   * UUID is missing from the table is forced to spectator. A valid team index forces that team. An
   * out-of-range index leaves the request as given. Spectator requests always pass through.
   */
  public void setTeam(Team team) {
    if (this.statsTable.j() && !team.equals(Team.SPECTATOR)) {
      final Integer cteam = (Integer)this.statsTable.k().get(this.getCurrentPlayer().e().a().j());
      if (cteam == null) {
        team = Team.SPECTATOR;
        if (this.getGameState().w()) {
          this.addChatLine("^LIGHT_GRAY^Tournament mode: you must spectate until stopTournament is called.", false);
        }
      }
      else if (cteam >= 0 && cteam < this.getGameMode().G().size()) {
        final Team mteam = (Team)this.getGameMode().G().get(cteam);
        if (!team.equals(mteam)) {
          if (this.getGameState().w()) {
            this.addChatLine("^LIGHT_GRAY^Tournament mode: joining " + MarkupParser.colorTag(mteam.f()) + mteam.h(), false);
          }
          team = mteam;
        }
      }
    }
    this.selectedTeam = team;
    this.syncPlayerState();
    if (this.minimap != null) {
      this.minimap.a(this.selectedTeam);
    }
  }
  
  private boolean isAnyMenuOpen() {
    if (this.getGameState().w() && (this.isChatOpen() || this.planeSelector.e() || this.teamSelector.e() || this.isScoreboardOpen())) {
      return true;
    }
    return false;
  }
  
  private boolean isMenuOpenNoScoreboard() {
    if (this.getGameState().w() && (this.isChatOpen() || this.planeSelector.e() || this.teamSelector.e())) {
      return true;
    }
    return false;
  }
  
  public void handleClick(final KeyboardEvent event) {
    if (this.isAnyMenuOpen()) {
      return;
    }
    if (event.h()) {
      return;
    }
    this.onKeyEvent(event);
  }
  
  private void setChatTarget(final boolean teamOnly) {
    final GameState game = this.getGameState();
    final boolean chatEnabled = game.f() == null || game.f().u().a();
    this.chatTeamOnly = teamOnly;
    String title;
    if (!chatEnabled) {
      title = MarkupParser.colorTag(RgbaColor.YELLOW) + "Chat Disabled" + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY);
    }
    else if (teamOnly) {
      title = MarkupParser.colorTag(this.getCurrentPlayer().e().c().f()) + "Team" + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY) + ":";
    }
    else {
      title = MarkupParser.colorTag(RgbaColor.YELLOW) + "All" + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY) + ":";
    }
    this.chatBox.a(title);
    this.chatBox.b(true);
  }
  
  public void startFade(final float time) {
    this.fadeTimer.d();
    this.fadeTimer.b(time);
  }
  
  @Override
  public void onMouseEvent(final MouseEvent2 event) {
    if (this.cameraRig != null) {
      this.cameraRig.a(event);
      if (event.k()) {
        return;
      }
    }
    this.onInputEvent(event);
  }
  
  @Override
  public void onKeyEvent(final KeyboardEvent event) {
    if (this.getLevel() != null) {
      this.getLevel().k().a(event);
      if (event.h()) {
        return;
      }
    }
    this.onInputEvent(event);
  }
  
  /**
   * Only presses are handled. Spectator camera keys are checked first and do not stop later
   * handling. Quick commands and scoreboard scrolling consume their keys before any bindings are
   * checked.
   */
  public void onInputEvent(final InputEvent2 event) {
    final boolean press = event.e();
    final boolean system = event.a() == InputSource.KEYBOARD;
    final int scanCode = event.b();
    if (!press) {
      return;
    }
    final GameMode mode = this.getGameMode();
    if (!this.hasLiveUnit()) {
      if (event.a(this.keyBinds.o)) {
        this.setDeathCam(!this.isChaseMode());
        if (this.isChaseMode()) {
          if (this.chaseTarget != null && this.chaseTarget.aJ()) {
            this.camera.a(this.chaseTarget);
          }
          else {
            this.camera.a(this.findNearestUnit());
          }
        }
        else {
          this.camera.a(this.getCurrentUnit());
          this.camera.b();
        }
        this.respawnTimer = 0;
        this.chaseTarget = null;
      }
      else if (event.a(this.keyBinds.p) || event.a(this.keyBinds.q)) {
        if (!this.isChaseMode()) {
          this.camera.a(this.findNearestUnit());
        }
        else if (event.a(this.keyBinds.p)) {
          this.camera.a(this.findNextUnit(this.camera.a(), false));
        }
        else if (event.a(this.keyBinds.q)) {
          this.camera.a(this.findNextUnit(this.camera.a(), true));
        }
        this.setDeathCam(true);
        this.respawnTimer = 0;
        this.chaseTarget = null;
      }
    }
    // scan codes 2..11 are the number row keys
    if (this.quickCommands.c() && system && 2 <= scanCode && scanCode <= 11) {
      this.quickCommands.a((KeyboardEvent)event);
      return;
    }
    if (this.scoreboard.d() && (event.c(209) || event.c(201))) {
      this.scoreboard.a((KeyboardEvent)event);
      return;
    }
    event.g();
    if (event.a(this.keyBinds.i)) {
      this.getPlayer().p();
    }
    if (this.getCurrentPlayer() != null && event.a(this.keyBinds.l)) {
      this.setChatTarget(false);
      return;
    }
    if (this.getCurrentPlayer() != null && event.a(this.keyBinds.m)) {
      final List teams = (this.level == null) ? new ArrayList<Team>() : mode.G();
      this.setChatTarget(teams.size() == 2);
      return;
    }
    // When the mode allows it (r()), a live plane is destroyed through a SpawnAction before the
    // team or plane menu can open, since those menus open only without a live unit.
    if (this.getCurrentPlayer() != null && event.a(this.keyBinds.k)) {
      if (mode.r() && this.hasLiveUnit()) {
        final Plane old = this.getCurrentUnit();
        this.getGameState().M().b(new SpawnAction(this.getGameState(), old));
        old.v_();
      }
      if (!this.hasLiveUnit()) {
        this.tryChangeTeam();
      }
      return;
    }
    if (this.getCurrentPlayer() != null && event.a(this.keyBinds.j)) {
      if (mode.r() && this.hasLiveUnit()) {
        final Plane old = this.getCurrentUnit();
        this.getGameState().M().b(new SpawnAction(this.getGameState(), old));
        old.v_();
      }
      if (!this.hasLiveUnit()) {
        if (this.selectedTeam == Team.SPECTATOR) {
          this.setTeam(this.teamSelector.a());
        }
        this.tryChangePlane();
      }
      return;
    }
    final Plane unit = this.getCurrentUnit();
    if (unit != null && (!unit.aJ() || unit.aM().e())) {
      final boolean primary = event.a(this.keyBinds.f);
      final boolean secondary = event.a(this.keyBinds.g);
      if (this.getCurrentUnit() instanceof BomberGrenade) {
        final BomberGrenade bomber = (BomberGrenade)this.getCurrentUnit();
        final ExplodetRocket rocket = bomber.f();
        if (rocket != null && rocket.k() && primary) {
          this.getEventBus().enqueue(new ComponentHolder(this.getGameState(), rocket));
        }
        final SeekController torp = bomber.q_();
        if (torp != null && torp.k() && secondary) {
          this.getEventBus().enqueue(new ComponentHolder(this.getGameState(), torp));
        }
      }
      if (this.getCurrentUnit() instanceof Bomber) {
        final Bomber bomber2 = (Bomber)this.getCurrentUnit();
        if (primary && bomber2.Z() instanceof SavedStateController) {
          final BombRelease bomb = ((SavedStateController)bomber2.Z()).k();
          if (bomb != null && bomb.k()) {
            this.getEventBus().enqueue(new ComponentHolder(this.getGameState(), bomb));
          }
        }
      }
    }
    // Any binding in keyBinds.v requests a spawn. A spectator first takes the team currently shown
    // in the selector.
    if (this.getCurrentPlayer() != null && !this.hasLiveUnit() && !event.f()) {
      for (final InputAction2 action : (List<InputAction2>)this.keyBinds.v) {
        if (event.a(action)) {
          if (this.selectedTeam == Team.SPECTATOR) {
            this.setTeam(this.teamSelector.a());
          }
          this.pendingSwitch = true;
        }
      }
    }
    if (event.a(this.keyMap.j)) {
      Colors.logger.info("\n\n\n\n-==--==-==-==-==-==-==-==-==-==-==-==-==-==-");
      Colors.debugMode = !Colors.debugMode;
      this.getGameState().l().a(Colors.debugMode);
    }
  }
  
  /**
   * Order matters: the camera and input run before spawn state and super.update, and the level is
   * needed from updateRespawn onward.
   */
  @Override
  public void update() {
    this.updateCamera();
    this.updateCrosshair();
    this.handleInput();
    this.updateSpawnState();
    super.update();
    this.spawner.c();
    this.level.i();
    if (this.level == null) {
      return;
    }
    this.updateRespawn();
    this.updateHud();
    this.updateStatusEffects();
    this.renderPingFps();
    this.updateConnectionTimer();
    if (!this.getGameState().s() && this.getGameState().M().m()) {
      this.mouseTimer.b();
    }
    if (this.getGameState().s()) {
      this.renderAutoJoin();
    }
    if (this.overlay != null) {
      this.overlay.a();
    }
    this.spawnDelayTimer.b();
    this.checkIdle();
  }
  
  /**
   * respawnTimer counts down once per update while spectating in chase mode. The camera moves to
   * the chase target, or the nearest plane, only on the update where it reaches exactly 0. When
   * the timer is already 0 and camera.d() is false, it is re-armed to RESPAWN_DELAY. A live unit
   * keeps it at RESPAWN_DELAY.
   */
  private void updateRespawn() {
    if (this.hasLiveUnit()) {
      this.camera.a(this.getCurrentUnit());
      this.respawnTimer = Colors.RESPAWN_DELAY;
    }
    else if (this.getGameState().w() && this.isChaseMode()) {
      if (this.getPlayer().w() || this.getLevel().k().q() || this.isLoadoutOpen() || this.isTeamMenuOpen()) {
        this.camera.a(this.getCurrentUnit());
      }
      else if (this.respawnTimer > 0) {
        if (--this.respawnTimer == 0) {
          if (this.chaseTarget != null && this.chaseTarget.aJ()) {
            this.camera.a(this.chaseTarget);
          }
          else {
            this.camera.a(this.findNearestUnit());
          }
        }
      }
      else if (!this.camera.d()) {
        this.respawnTimer = Colors.RESPAWN_DELAY;
      }
    }
    this.camera.e();
    this.camera.a(0.0f);
  }
  
  /**
   * With no live unit, the camera position is sent to the server only after it moves more than 30
   * units from the last sent point, which bounds packet rate. The view passed to the level is
   * 1024x768 times statsTable.c(), e.g. 1536x1152 at a scale of 1.5.
   */
  private void updateCamera() {
    int tx;
    int ty;
    if (this.hasLiveUnit()) {
      tx = Math.round(this.getCurrentUnit().v().a);
      ty = Math.round(this.getCurrentUnit().v().b);
    }
    else {
      final Vec2 cpos = this.camera.g();
      tx = Math.round(cpos.a);
      ty = Math.round(cpos.b);
      final float dist = MathUtil.b(tx, ty, this.lastX, this.lastY);
      if (dist > 30.0f) {
        final CameraPositionMessage pak = new CameraPositionMessage(this.getGameState(), tx, ty);
        this.getGameState().M().b(pak);
        this.lastX = tx;
        this.lastY = ty;
      }
    }
    final int sw = Math.round(this.statsTable.c() * 1024.0f);
    final int sh = Math.round(this.statsTable.c() * 768.0f);
    this.getLevel().h().a(this.viewTargets, tx, ty, sw, sh);
  }
  
  /**
   * Every 60 s idleTimer period counts a stat when idle time stayed below the period. Idle above
   * 300000 while connected disconnects. Above 30000, a non-spectator without a live unit is moved
   * to spectator if the mode allows it (z()). Training mode skips both idle actions.
   */
  private void checkIdle() {
    if (this.getGameState().w()) {
      final float il = this.getGameState().z().e();
      this.idleTimer.b();
      if (this.idleTimer.e()) {
        if (il < TimeUnits.d(this.idleTimer.c())) {
          this.getGameState().p().a(StatKey.d).a(1);
        }
        this.idleTimer.d();
      }
      if (this.getGameState().D()) {
        return;
      }
      if (il > 300000.0f && this.getGameState().M().m() && !this.getGameState().M().n()) {
        final String dur = TimeFormatter.a(300000L, false);
        Colors.logger.info(new StringBuilder().append("Idle threshold (").append(dur).append(") exceeded; disconnecting from server").toString());
        this.getPlayer().a(new StringBuilder().append("You have been idle for ").append(dur).toString());
        this.getPlayer().h();
      }
      else if (this.getCurrentPlayer() != null && !this.hasLiveUnit() && il > 30000.0f && this.selectedTeam != Team.SPECTATOR && this.getGameMode().z()) {
        Colors.logger.info("Idle threshold exceeded; setting team to spectator");
        this.closeMenus();
        this.setTeam(Team.SPECTATOR);
      }
    }
  }
  
  /**
   * connectionTimer.d() is called on every update where the reading is exactly 999, or exceeds a
   * positive warning threshold. The "Connection Problem" label draws while connectionTimer.e() is
   * false.
   */
  private void updateConnectionTimer() {
    this.connectionTimer.b();
    final PlayerSlot player = this.getCurrentPlayer();
    if (player != null) {
      final int warningTS = this.getStatsTable().n();
      if (player.j() == 999 || (warningTS > 0 && player.j() > warningTS)) {
        this.connectionTimer.d();
      }
    }
  }
  
  public boolean isRespawning() {
    return !this.roundTimer.e();
  }
  
  /**
   * Nothing here advances while C().c() holds. wasControlled is updated after the check, so
   * resetAfterDeath runs once, on the first update after the unit is lost.
   */
  private void updateSpawnState() {
    if (this.getGameState().C().c()) {
      return;
    }
    this.roundTimer.b();
    if (!this.hasLiveUnit()) {
      if (this.getGameState().u()) {
        if (this.canBalanceTeams()) {
          this.getGameState().l().f().f();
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
          this.fadeTimer.b();
        }
      }
      this.wasControlled = this.hasLiveUnit();
    }
  }
  
  private void resetAfterDeath() {
    this.startFade(this.getLevel().k().h());
    this.canRespawn = false;
    if (this.perkHint != null) {
      this.perkHint.a();
    }
  }
  
  private void updateCrosshair() {
    if (this.getGameState().w()) {
      this.getGameState().S().b().a(this.camera.h());
      final Vec2 cpos = this.camera.g();
      AudioListener.a(cpos.a, cpos.b, 2048.0f);
    }
  }
  
  private void renderPingFps() {
    if (this.getGameState().l().f() != null) {
      final int x = DrawLayer.d(null);
      this.getGameState().C().a(this.getGameState().l().f(), x);
    }
  }
  
  private void updateHud() {
    this.controls.c();
    if (this.getGameState().a(this.getPlayerId())) {
      this.hud.a(this.getCurrentUnit());
    }
  }
  
  private void updateStatusEffects() {
    if (this.leftStatsBar != null) {
      this.leftStatsBar.b();
    }
    if (this.rightStatsBar != null) {
      this.rightStatsBar.b();
    }
    if (this.bottomStatsBar != null) {
      this.bottomStatsBar.b();
    }
    if (this.tutorialHint != null) {
      this.tutorialHint.c();
    }
    if (this.perkHint != null) {
      this.perkHint.b();
    }
    if (this.chatBox != null) {
      this.expireChatLines(false);
    }
    if (this.minimap != null) {
      // minimapZoom moves by minimapSpeed each update and is clamped to 0..1. At a speed of
      // 1/MINIMAP_FADE_TIME, a full slide takes MINIMAP_FADE_TIME. When hiding, the minimap is
      // switched off only once zoom has reached 0, so it slides out first.
      this.minimapZoom = MathUtil.a(this.minimapZoom + this.minimapSpeed, 0.0f, 1.0f);
      boolean show = this.getCurrentPlayer() != null && !this.hasLiveUnit() && this.getGameState().M().m() && !this.getPlayer().w() && !this.getLevel().k().q() && !this.isLoadoutOpen() && !this.isTeamMenuOpen() && !Colors.hideHud;
      if (show) {
        this.minimapSpeed = 1.0f / Colors.MINIMAP_FADE_TIME;
        if (!this.minimap.c()) {
          this.minimap.a(true);
        }
      }
      else {
        this.pendingSwitch = false;
        this.minimapSpeed = -1.0f / Colors.MINIMAP_FADE_TIME;
        if (this.minimap.c()) {
          this.minimap.a(0.0f);
          if (this.minimapZoom == 0.0f) {
            this.minimap.a(false);
          }
        }
      }
      show = (show && this.isChaseModeAvailable() && !this.getInputController().a() && !this.balancePrompt);
      if (show != this.cameraRig.b()) {
        this.cameraRig.a(show);
      }
      if (!this.hasLiveUnit()) {
        this.minimap.b(this.isPendingSwitch());
        this.minimap.c(Team.SPECTATOR.equals(this.selectedTeam));
      }
    }
    if (this.scoreboard != null && this.getCurrentPlayer() != null) {
      final boolean oldVisible = this.scoreboard.d();
      // Non-short-circuit & and | evaluate every operand. Visibility means: the team menu is open,
      // or the scoreboard key is held with the plane menu closed, and no other overlay blocks it.
      final boolean newVisible = (this.teamSelector.e() | (this.getGameState().z().a(this.keyBinds.n) && !this.planeSelector.e())) & (!this.getPlayer().w() && !this.getPlayer().t().d() && !this.chatBox.f() && !this.controls.d());
      this.scoreboard.a(newVisible);
      if (!oldVisible && newVisible) {
        this.refreshScoreboard();
        if (!this.teamSelector.e()) {
          this.scoreboard.c();
        }
      }
      final boolean teamMenuOpen = this.teamSelector.e();
      // Relayout happens only when the team menu state flips. layoutScoreboard adjusts the height
      // by 100 relative to its current size, so calling it twice with the same argument would
      // apply that change twice.
      if (teamMenuOpen != this.scoreboardVisible) {
        this.layoutScoreboard(teamMenuOpen);
      }
    }
    if (this.roundSummary != null) {
      this.roundSummary.d();
      this.roundWinner.d();
    }
    if (this.cameraRig != null) {
      this.cameraRig.a();
      // Runs once per death: canRespawn is cleared in resetAfterDeath and set again only when a
      // camera is found. It waits until cameraRig.c() <= 0 while the rig is shown.
      if (!this.canRespawn && this.cameraRig.c() <= 0 && this.cameraRig.b()) {
        Camera2 cam;
        if (this.perkHint.c()) {
          cam = this.deathCam.a(new TipFilter(this.perkHint.d()));
        }
        else {
          cam = this.deathCam.a();
        }
        if (cam != null) {
          this.canRespawn = true;
          this.cameraRig.a(cam);
        }
      }
    }
    if (this.balanceHint != null && this.teamSelector != null) {
      final Team newTeam = this.teamSelector.b();
      // The balance hint shows while the minimap is opening, the player is on a team equal to
      // teamSelector.b(), and tournament mode is off. The hint text is rebuilt only on the rising
      // edge. balanceProgress ramps over BALANCE_TIME each way.
      final boolean swapping = this.minimapSpeed > 0.0f && !Comparisons.a(this.selectedTeam, Team.SPECTATOR) && Comparisons.a(this.selectedTeam, newTeam) && !this.statsTable.j();
      if (swapping && !this.balancePrompt) {
        final String keyName = KeyNames.a(this.getGameState().k().g().c().k);
        this.balanceHint.a("Press " + keyName + " to balance teams");
      }
      this.balancePrompt = swapping;
      this.balanceStep = (this.balancePrompt ? 1.0f : -1.0f) / Colors.BALANCE_TIME;
      this.balanceProgress = MathUtil.a(this.balanceProgress + this.balanceStep, 0.0f, 1.0f);
    }
  }
  
  private boolean isChaseModeAvailable() {
    if (this.getGameState().k().e().f() && !(this.getGameMode() instanceof TutorialState)) {
      return true;
    }
    return false;
  }
  
  /**
   * Only once the HUD is built, with hasMinimap used as that test.
   */
  public void closeMenus() {
    if (!this.getGameState().w() || !this.hasMinimap()) {
      return;
    }
    if (this.chatBox.a() || this.chatBox.b()) {
      this.chatBox.c(true);
    }
    this.planeSelector.a(false);
    this.teamSelector.a(false);
    this.scoreboard.a(false);
    this.minimap.a(false);
    this.quickCommands.a(false);
    this.cameraRig.a(false);
  }
  
  /**
   * Expanded takes 100 off the height and pins the top at y=45. Collapsed adds 100 and centers
   * vertically, raised by 20. The board is always centered horizontally in the 1024 wide layout.
   */
  private void layoutScoreboard(final boolean expanded) {
    this.scoreboardVisible = expanded;
    final int width = this.scoreboard.b().width;
    final int height = expanded ? (this.scoreboard.a().height - 100) : (this.scoreboard.a().height + 100);
    this.scoreboard.b(width, height);
    final int x1 = (1024 - width) / 2;
    final int y1 = (expanded ? 45 : ((768 - height) / 2 - 20));
    this.scoreboard.a(x1, y1);
    this.scoreboard.b(!expanded);
  }
  
  /**
   * Throttled to once per autoJoinTimer period; the timer is created lazily on first use.
   */
  private void renderAutoJoin() {
    if (this.autoJoinTimer == null) {
      this.autoJoinTimer = new Animator(TimeUnits.b(1.0f));
    }
    this.autoJoinTimer.b();
    if (!this.autoJoinTimer.e()) {
      return;
    }
    final KillFeedSource server = this.getGameState().l().c().l();
    for (final ClientConnection client : (List<ClientConnection>)server.g()) {
      final PlayerPacket spawnReq = new PlayerPacket(this.getGameState(), false);
      final NetPayload buf = server.j().a(spawnReq);
      client.q().a(buf);
    }
    for (final PlayerSlot info : this.getPlayers()) {
      info.g().b();
    }
    this.autoJoinTimer.d();
  }
  
  public void hideChat() {
    if (this.hasMinimap()) {
      this.expireChatLines(true);
      this.chatBox.a(false);
    }
  }
  
  /**
   * Walks backwards because entries are removed by index. chatLines and chatTimers are parallel
   * lists and must be removed together to stay aligned. With clear set, every line goes regardless
   * of its timer.
   */
  public void expireChatLines(final boolean clear) {
    for (int i = this.chatTimers.size() - 1; i >= 0; --i) {
      final Animator timer = this.chatTimers.get(i);
      timer.b();
      if (clear || timer.e()) {
        final TokenGroup line = this.chatLines.remove(i);
        this.chatTimers.remove(i);
        this.chatBox.a(line);
      }
    }
    if (this.chatBox.a() && this.getPlayer().w()) {
      this.chatBox.c(true);
    }
  }
  
  /**
   * Six graphs of 100 samples are created lazily; only indices 0 to 4 are filled.
   */
  private void updateGraphs() {
    if (this.graphs == null) {
      this.graphs = new RollingStats[6];
      for (int i = 0; i < this.graphs.length; ++i) {
        this.graphs[i] = new RollingStats(100);
      }
    }
    final FrameTimer2 timer = this.getGameState().ah().h();
    this.graphs[0].a(timer.f());
    final double inputLatency = timer.h();
    final double queueLatency = timer.i();
    final double serverLatency = timer.j();
    final double renderLatency = timer.k();
    this.graphs[1].a(inputLatency);
    this.graphs[2].a(queueLatency);
    this.graphs[3].a(serverLatency);
    this.graphs[4].a(renderLatency);
  }
  
  /**
   * While C().c() holds, the camera and level get a delta of 0 so they freeze, but super.render
   * and the HUD still receive the real delta.
   */
  @Override
  public void render(final float delta) {
    final float delt = this.getGameState().C().c() ? 0.0f : delta;
    this.camera.a(delt);
    final Vec2 cpos = this.camera.f();
    final Vec2 cdir = this.camera.j();
    final boolean invincible = this.getGameState().k().c().h();
    final float scale = this.getStatsTable().c();
    this.getLevel().a(cpos.a, cpos.b, cdir.a, cdir.b, 1024.0f * scale, 768.0f * scale, invincible, delt);
    super.render(delta);
    this.renderHud(delta);
    this.updateGraphs();
  }
  
  public void updateNotice(final float delta) {
    if (this.perkHint != null) {
      this.perkHint.a(delta);
    }
  }
  
  /**
   * peak is how far the minimap must travel. y = peak * (1 - prog), so with minimap.a() = 200,
   * peak is 568 and prog 0.5 gives 284. Adding delta * minimapSpeed interpolates between updates.
   */
  private void updateMinimap(final float delta) {
    final int peak = 768 - this.minimap.a();
    final float prog = MathUtil.a(this.minimapZoom + delta * this.minimapSpeed, 0.0f, 1.0f);
    this.minimap.a(Math.round(peak * (1.0f - prog)));
    if (!this.hasLiveUnit()) {
      this.minimap.a(this.fadeTimer.e(delta));
    }
  }
  
  private boolean isRoundHudShown() {
    if (this.roundSummary != null && this.getLevel().k().q()) {
      return true;
    }
    return false;
  }
  
  private void renderHud(final float delta) {
    this.updateMinimap(delta);
    final boolean summary = this.isRoundHudShown();
    if (summary) {
      this.roundSummary.a(delta);
      this.roundWinner.a(delta);
    }
    else {
      GlDraw.setColor(RgbaColor.WHITE);
      if (this.hasLiveUnit() && !Colors.hideHud) {
        this.overlay.b();
      }
      if (!Colors.hideOverlay) {
        if (this.getLevel().k().q()) {
          GlDraw.setColor(RgbaColor.WHITE);
          final Font font = this.getGameState().x().a(Fonts.q);
          final int time = (int)Math.ceil(TimeUnits.c(this.getLevel().k().d(delta)));
          font.a("Next round begins in " + time, 512, 738, 17);
        }
        else {
          GlDraw.pushMatrix();
          if (!(this.getGameMode() instanceof TutorialState)) {
            // progY is negative when the minimap top rises above 33 units from its resting
            // position. The mode HUD is then lifted by that amount so the two do not overlap.
            final int peak = 768 - this.minimap.a();
            final float progY = this.minimap.b() - peak + 33.0f;
            if (progY < 0.0f) {
              GlDraw.translateBy(0.0f, progY);
            }
          }
          this.getLevel().k().a(delta);
          GlDraw.popMatrix();
          if (this.tutorialHint != null) {
            this.tutorialHint.a(delta);
          }
        }
      }
    }
    if (!Colors.hideHud) {
      GlDraw.pushMatrix();
      GlDraw.translateBy(0.0f, -200.0f);
      this.controls.a(delta);
      GlDraw.popMatrix();
      this.leftStatsBar.a(delta, 0);
      this.rightStatsBar.a(delta, 0);
      GlDraw.pushMatrix();
      final int peak = 768 - this.minimap.a();
      final float progY = this.minimap.b() - peak + 33.0f;
      if (progY < 0.0f) {
        GlDraw.translateBy(0.0f, progY);
      }
      this.bottomStatsBar.a(delta, 0);
      GlDraw.popMatrix();
      this.updateChatFade(delta);
      this.renderPingAndFps();
      if (!summary) {
        this.renderCameraLabel();
      }
      this.renderAutoJoinLabel();
      this.renderConnectionWarning();
    }
    if (this.getGameState().l().n()) {
      this.overlay.c();
    }
    if (this.cameraRig != null && !Colors.hideHud) {
      this.cameraRig.a(delta);
    }
    if (this.balanceProgress > 0.0f && !Colors.hideOverlay) {
      final float progY2 = MathUtil.a(this.balanceProgress + delta * this.balanceStep, 0.0f, 1.0f);
      final float progY3 = MathUtil.d(progY2, -80.0f, 40.0f);
      this.balanceHint.a(512, Math.round(progY3), 33, delta);
    }
  }
  
  private String describeUnit(final Plane unit) {
    if (unit == null) {
      return "null";
    }
    return unit.aN().c();
  }
  
  /**
   * The ping and FPS strings are rebuilt only when the rounded value changes.
   */
  private void renderPingAndFps() {
    if (this.getGameState().l().o()) {
      GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1.0f);
      final Font font = this.getGameState().x().a(Fonts.h);
      final FrameTimer2 pt = this.getGameState().ah().h();
      final long ping = Math.round(this.pingGraph.a());
      if (ping != this.lastPing || this.pingText == null) {
        this.lastPing = ping;
        this.pingText = new StringBuilder().append("Ping: ").append(ping).append(" ms").toString();
      }
      final long fps = Math.round(pt.f());
      if (fps != this.lastFps || this.fpsText == null) {
        this.lastFps = fps;
        this.fpsText = new StringBuilder().append("FPS: ").append(fps).toString();
      }
      font.a(this.pingText, 4, 4, 36);
      font.a(this.fpsText, 4, 16, 36);
    }
  }
  
  private void renderCameraLabel() {
    if (this.hasLiveUnit()) {
      return;
    }
    final Font font = this.getGameState().x().a(Fonts.q);
    String text;
    if (this.isChaseMode()) {
      if (this.camera.a() != null && !this.camera.a().aK()) {
        GlDraw.setColor(Colors.BRIGHT_COLOR);
      }
      else {
        GlDraw.setColor(Colors.DIM_COLOR);
      }
      if (this.camera.a() != this.getCurrentUnit() && this.camera.a() != null) {
        text = "Chasing " + this.describeUnit(this.camera.a());
      }
      else {
        text = "Chase Camera";
      }
    }
    else {
      GlDraw.setColor(this.camera.c() ? Colors.DIM_COLOR : Colors.BRIGHT_COLOR);
      text = "Free Camera";
    }
    font.a(text, 512, 20, 33);
  }
  
  private boolean isCameraOnUnit() {
    if (this.camera.a() != this.getCurrentUnit() && this.camera.a() != null) {
      return false;
    }
    return true;
  }
  
  private void renderAutoJoinLabel() {
    final ServerInfo2 autoJoin = this.getGameState().M().c();
    if (autoJoin != null) {
      GlDraw.setColor(RgbaColor.WHITE);
      this.getGameState().x().a(Fonts.q).a(new StringBuilder().append("Auto-Joining ").append(autoJoin.c()).toString(), 512, 3, 33);
    }
  }
  
  private void renderConnectionWarning() {
    if (!this.connectionTimer.e()) {
      GlDraw.setColor(RgbaColor.RED);
      this.getGameState().x().a(Fonts.q).a("Connection Problem", 512, 40, 33);
    }
  }
  
  /**
   * A timer value below FADE_THRESHOLD scales the line's alpha linearly, e.g. half the threshold
   * gives 0.5. The chat box background is toggled off when the last line expires and on again
   * while closed with lines remaining.
   */
  private void updateChatFade(final float delta) {
    for (int i = 0; i < this.chatLines.size(); ++i) {
      final TokenGroup line = this.chatLines.get(i);
      final float prog = this.chatTimers.get(i).e(delta);
      if (prog < Colors.FADE_THRESHOLD) {
        line.a(prog / Colors.FADE_THRESHOLD);
      }
    }
    if (this.chatBox.b() && this.chatLines.size() == 0) {
      this.chatBox.c(false);
    }
    else if (!this.isChatOpen() && !this.chatBox.b() && this.chatLines.size() > 0) {
      this.chatBox.c(true);
    }
  }
  
  public GameMode getGameMode() {
    if (this.level != null) {
      return this.level.k();
    }
    return null;
  }
  
  /**
   * Handles three cases: removal, a new id, and an update to a known id. players is rebuilt from
   * the TreeMap on add, so its order follows player id. A join line is skipped until this client's
   * own id is known (-1 before). A player that was never added is ignored on removal.
   */
  public void onPlayerChanged(final boolean added, final int playerId, final PlayerInfo info) {
    final boolean currentExists = this.playersById.containsKey(playerId);
    if (!added) {
      final PlayerSlot old = this.playersById.remove(playerId);
      if (old != null) {
        this.players.remove(old);
        final Plane oldUnit = old.i();
        if (oldUnit != null) {
          oldUnit.v_();
        }
        if (this.chatBox != null) {
          this.addChatLine(MarkupParser.colorTag(Colors.LEAVE_COLOR) + old.d() + " has left the game.", false);
        }
        this.updateNameTags(null, null);
      }
    }
    else if (!currentExists) {
      final PlayerSlot c2 = new PlayerSlot(playerId, info);
      this.playersById.put(playerId, c2);
      this.players.clear();
      this.players.addAll(this.playersById.values());
      c2.a(info);
      this.updateNameTags(null, null);
      if (this.chatBox != null && this.getPlayerId() != -1) {
        this.addChatLine(MarkupParser.colorTag(Colors.JOIN_COLOR) + c2.d() + " has joined the game.", false);
      }
      final SpectatorSetup spectatorSetup = this.getPlayer().B();
      if (spectatorSetup != null) {
        final ChatManager chats = spectatorSetup.l();
        if (chats != null) {
          chats.a(c2);
        }
      }
    }
    else {
      final PlayerSlot old = this.playersById.get(playerId);
      final String name = old.d();
      final PlayerInfo oldInfo = old.e();
      final PlayerInfo newInfo = info;
      // Carries the old identity's a() value over into the incoming info before the slot is
      // replaced.
      newInfo.a().a(oldInfo.a().a());
      old.a(info);
      if (this.chatBox != null && !oldInfo.c().equals(newInfo.c())) {
        final GameMode mode = this.getGameMode();
        final boolean spectator = newInfo.c().equals(Team.SPECTATOR);
        if (this.isCurrentPlayer(playerId)) {
          if (!(mode instanceof TutorialState)) {
            String msg = MarkupParser.colorTag(RgbaColor.YELLOW) + "You ";
            if (spectator) {
              msg += "are now spectating";
            }
            else if (mode != null && mode.G().size() == 2) {
              msg = msg + "joined the " + MarkupParser.colorTag(newInfo.c().f()) + newInfo.c().h();
            }
            else {
              msg = null;
            }
            if (msg != null) {
              this.addChatLine(msg, false);
            }
          }
        }
        else if (!this.isPlayerMuted(old) && !old.a()) {
          String msg = MarkupParser.colorTag(oldInfo.c().f()) + old.d() + " " + MarkupParser.colorTag(RgbaColor.YELLOW);
          if (spectator) {
            msg += "is now spectating";
          }
          else if (mode != null && mode.G().size() == 2) {
            msg = msg + "joined the " + MarkupParser.colorTag(newInfo.c().f()) + newInfo.c().h();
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
      this.teamSelector.a(this.getPlayers());
      this.teamSelector.a(this.getCurrentPlayer());
    }
  }
  
  private void announceRename(final String oldName, final String newName) {
    this.addChatLine(MarkupParser.colorTag(Colors.JOIN_COLOR) + "[Nickname Changed] " + oldName + " is now " + newName, true);
  }
  
  /**
   * Counts both name forms of every player in one map, then flags a player whose l() name occurs
   * more than once, including as someone else's m() name. oldNames are captured before the flags
   * are recomputed, so a change in d() caused by the new flag is announced like a rename. The
   * excluded slot is already updated, so its old name is taken from newName.
   */
  private void updateNameTags(final PlayerSlot exclude, final String newName) {
    if (!this.getGameState().w()) {
      return;
    }
    this.nameCounts.clear();
    final String[] oldNames = new String[this.players.size()];
    for (int i = 0; i < this.players.size(); ++i) {
      final PlayerSlot player = this.players.get(i);
      oldNames[i] = player.d();
      if (exclude != null && exclude.h() == player.h()) {
        oldNames[i] = newName;
      }
      player.e().a().a(false);
      final String name0 = player.e().a().l();
      final String name2 = player.e().a().m();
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
      final boolean dups = this.nameCounts.get(player.e().a().l()) > 1;
      player.e().a().a(dups);
      if (!Comparisons.a((Object)oldNames[i], (Object)player.d())) {
        this.announceRename(oldNames[i], player.d());
      }
    }
  }
  
  public GameState getGameState() {
    return this.getPlayer().r();
  }
  
  public ServerSession getEventBus() {
    return this.getGameState().M();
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
   * A state change is enqueued only when the rebuilt PlayerInfo differs from the current one, so
   * calling this often sends nothing new.
   */
  protected void syncPlayerState() {
    final PlayerSlot current = this.getCurrentPlayer();
    if (current != null) {
      final DataCache conf = this.getGameState().n();
      final Level2 sc = (conf != null) ? conf.b().a() : Levels.b();
      final PlayerInfo nh = new PlayerInfo(current.e().a(), this.getCurrentLoadout(), this.selectedTeam, sc);
      if (!nh.equals(current.e())) {
        final PlayerStateChange msg = new PlayerStateChange(this.getGameState(), true, this.getPlayerId(), nh);
        this.getEventBus().enqueue(msg);
      }
    }
  }
  
  /**
   * Refreshes only while the scoreboard is visible; showing it calls this again.
   */
  public void refreshScoreboard() {
    if (this.scoreboard != null && this.scoreboard.d()) {
      this.scoreboard.a(this.getPlayers());
      this.scoreboard.a(this.getCurrentPlayer());
      if (this.getGameMode() instanceof GameModeRoundBased) {
        for (final Object o : ((GameModeRoundBased)this.getGameMode()).c().entrySet()) {
          final Map.Entry e = (Map.Entry)o;
          this.scoreboard.a((Team)e.getKey(), ((Integer)e.getValue()).intValue());
        }
        return;
      }
      if (this.getGameMode() instanceof BombingGameMode) {
        for (final Object o : ((BombingGameMode)this.getGameMode()).c().entrySet()) {
          final Map.Entry e = (Map.Entry)o;
          this.scoreboard.a((Team)e.getKey(), ((Integer)e.getValue()).intValue());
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
    final List teams = (this.level == null) ? new ArrayList() : this.getGameMode().G();
    int swidth = this.scoreboard.b().width;
    final int sheight = 614;
    if (teams.size() == 2) {
      this.scoreboard.c(false);
      this.scoreboard.a(new Team[] { (Team)teams.get(0), (Team)teams.get(1) });
    }
    else {
      this.scoreboard.c(true);
      this.scoreboard.a((Team[])Team.selectableTeams.toArray(new Team[Team.selectableTeams.size()]));
      swidth = swidth * 2 / 3;
    }
    this.scoreboard.b(swidth, sheight);
    this.layoutScoreboard(true);
  }
  
  /**
   * Only after initHud; hasMinimap stands in for that. Example at 1024x768: chat width 600 at
   * y=160; the team selector is 819 wide at x=102, y=563. Small heights clamp the chat y to 10.
   */
  public void onResize(final int screenWidth, final int screenHeight) {
    if (!this.hasMinimap()) {
      return;
    }
    final int to = (screenWidth > 800) ? 600 : 500;
    this.chatBox.a(to, 224);
    this.chatBox.b(60, Math.max(10, screenHeight / 2 - 224));
    this.layoutTeamScoreboard();
    final int teamWidth = screenWidth * 4 / 5;
    final int teamHeight = 160;
    this.teamSelector.b(teamWidth, teamHeight);
    this.teamSelector.a((screenWidth - teamWidth) / 2, screenHeight - teamHeight - 45);
    this.leftStatsBar.a(15, 40);
    this.leftStatsBar.a(36);
    this.rightStatsBar.a(screenWidth / 2, 110);
    this.rightStatsBar.a(3);
    this.bottomStatsBar.a(screenWidth / 2, 598);
    this.bottomStatsBar.a(33);
  }
  
  public boolean canBalanceTeams() {
    final boolean selecting = !Comparisons.a(this.selectedTeam, Team.SPECTATOR) || this.getGameState().u();
    final boolean roundActive = !this.getLevel().k().q();
    // Despite its name, this performs the respawn request when every condition holds and reports
    // whether it did. It needs: the mode allows it (z()), a pending switch, fadeTimer.e(), a known
    // player, a team other than spectator (or u()), no round-end phase, getPlayer().v(), and no
    // earlier respawn still in progress.
    if (this.getGameMode().z() && this.pendingSwitch && this.fadeTimer.e() && this.getCurrentPlayer() != null && selecting && roundActive && this.getPlayer().v() && !this.isRespawning()) {
      this.performRespawn();
      return true;
    }
    return false;
  }
  
  public void tryBalanceTeams() {
    if (!Comparisons.a(this.selectedTeam, Team.SPECTATOR) || this.getGameState().u()) {
      this.performRespawn();
    }
  }
  
  /**
   * A scripted spawn from l().f() overwrites loadout slot 0 and selects it before the request is
   * built. roundTimer.d() here is what makes isRespawning true again until the 8 second timer
   * passes.
   */
  private void performRespawn() {
    if (this.getGameState().l().g()) {
      final SpawnScript req = this.getGameState().l().f();
      this.perkLoadouts[0] = req.c();
      this.setPlaneIndex(0);
      this.syncPlayerState();
    }
    final Selection selection = this.spawner.d();
    this.roundTimer.d();
    this.getEventBus().b(new RespawnRequest(this.getGameState(), selection, this.getTeam()));
  }
  
  /**
   * A non-empty message or a spectator team means the spawn is denied: pendingSwitch is cleared
   * and a longer fade is started. A positive offset only starts a fade of that length. Only the
   * last branch creates the plane, and it does so locally, announces it and points the camera at
   * it. A unit that is already alive makes the whole call a no-op after the fade.
   */
  public void spawnWithLoadout(final Selection conf, final Team team, final SpawnPoint spawn, final String message, final int offset) {
    if (message.length() > 0 && this.getGameState().w()) {
      this.addChatLine(message, false);
    }
    this.startFade(this.getLevel().k().h());
    this.roundTimer.j();
    if (this.hasLiveUnit()) {
      Colors.logger.info("Ignoring res-conf");
      return;
    }
    this.setTeam(team);
    final Team actual = this.getTeam();
    if (Comparisons.a(actual, Team.SPECTATOR) || message.length() > 0) {
      this.pendingSwitch = false;
      if (this.getGameState().u()) {
        this.startFade(MathUtil.a(1.0f * TimeUnits.a.a(), 3.0f * TimeUnits.a.a()));
      }
      else {
        this.startFade(TimeUnits.a.a() * 5.0f);
      }
    }
    else if (offset > 0) {
      this.startFade(offset);
    }
    else {
      final Plane spawnedUnit = PlaneType.a(this.getGameState(), conf, this.getPlayerId(), actual);
      spawnedUnit.v().a(spawn.v());
      spawnedUnit.i(spawn.u());
      this.getEventBus().enqueue(new PlaneSpawn(this.getGameState(), spawnedUnit));
      if (this.getGameState().w()) {
        this.getGameState().C().a(new VoteOverlay(this.getGameState().x(), spawnedUnit));
      }
      this.getCurrentPlayer().b(spawnedUnit);
      this.getCamera().a(spawnedUnit);
      this.chaseTarget = null;
      this.pendingSwitch = false;
    }
  }
  
  /**
   * For other players only the team in their PlayerInfo is updated. For this player, setTeam
   * applies tournament rules and the team menu closes.
   */
  public void onUnitAssigned(final int pid, final Team team, final Plane unit) {
    final PlayerSlot slot = this.getPlayerSlot(pid);
    if (unit != null) {
      unit.aG();
      slot.a(unit);
    }
    if (slot.i() != null && slot.i().aJ()) {
      slot.i().aI();
    }
    if (this.isCurrentPlayer(pid)) {
      this.setTeam(team);
      if (this.isTeamMenuOpen()) {
        this.teamSelector.a(false);
      }
    }
    else {
      slot.a(new PlayerInfo(slot.e(), team));
    }
  }
  
  public boolean isPendingSwitch() {
    return this.pendingSwitch;
  }
  
  public void onConnected(final ServerInfo2 info) {
    this.justConnected = true;
    if (this.getGameState().w() && !this.hasMinimap()) {
      this.initHud();
    }
    if (this.getGameState().n() != null) {
      this.roundXp = 0;
    }
    this.spawner.b();
    if (this.scoreboard != null) {
      this.addChatLine(MarkupParser.colorTag(RgbaColor.WHITE) + "Connected to server " + Globals.T().a(info.a().toString()), true);
      this.scoreboard.a(info);
    }
    if (this.getGameState().m()) {
      this.getGameState().ac();
    }
    this.closeMenus();
  }
  
  public boolean handleKey(final ShortcutEvent key) {
    if (!this.hasMinimap()) {
      return false;
    }
    return this.minimap.a(key);
  }
  
  /**
   * XP from the round is added to StatKey.c and the counters are cleared. In training mode a win
   * by this player, or this player's team, completes the training challenge at the map's position
   * in GameMapList.b, if one exists.
   */
  private void startRound() {
    final int level = this.getGameState().n().b().a(StatKey.c).a();
    final List unlockables = new ArrayList();
    for (int i = Levels.a(level).c(); i >= 1; --i) {
      unlockables.addAll(Catalog.a(i));
    }
    final boolean[] unlocked = new boolean[unlockables.size()];
    for (int j = 0; j < unlockables.size(); ++j) {
      unlocked[j] = this.pendingPerks.contains(unlockables.get(j));
    }
    this.roundWinner = this.getGameMode().K_();
    final List title = this.getGameMode().B();
    final StatLine[] lines = (StatLine[])title.toArray(new StatLine[title.size()]);
    this.roundSummary = new MapSelectScreen(this.getGameState(), lines, this.getPlayers(), this.getCurrentPlayer(), TimeUnits.b(15.0f));
    final int bonus = computeRoundXp(this.getGameMode(), this.getCurrentPlayer().g());
    final String bonusNotice = MarkupParser.colorTag(RgbaColor.WHITE) + "Round Bonus: " + BodyReference.c + bonus + " XP";
    this.getRightStats().a(bonusNotice, false, (int)Colors.longDuration.a());
    this.getGameState().p().a(StatKey.c).a(bonus);
    this.roundXp = 0;
    this.pendingPerks.clear();
    if (this.getGameState().D()) {
      this.bonusEligible = false;
      if (this.roundWinner instanceof Countdown) {
        this.bonusEligible = Comparisons.a(((Countdown)this.roundWinner).c(), this.getCurrentPlayer());
      }
      else if (this.roundWinner instanceof Wrapper) {
        this.bonusEligible = Comparisons.a(((Wrapper)this.roundWinner).c(), this.getCurrentPlayer().e().c());
      }
      if (this.bonusEligible) {
        final TutorialStep mapId = ClientApp.a().m().I();
        final int index = GameMapList.b.indexOf(mapId);
        final List cs = (List)ChallengeCatalog.c.get(ChallengeCategory.TRAINING);
        if (index >= 0 && index < cs.size() && this.getGameState().n() != null) {
          this.getGameState().o().c((Challenge)cs.get(index));
        }
      }
    }
  }
  
  public boolean isBonusEligible() {
    return this.bonusEligible;
  }
  
  /**
   * Round XP is 1, plus kills*10*0.1*F(), plus assists*4*0.35*F(), plus deaths*4, then scaled by
   * 0.66 in free-for-all and rounded up to the next multiple of 10. Example with F() = 1, 5 kills,
   * 2 assists and 3 deaths: 1 + 5 + 2.8 + 12 = 20.8, which gives 30. In free-for-all, 20.8 * 0.66
   * = 13.73, which gives 20. A player with all zeros still gets 10.
   */
  public static int computeRoundXp(final GameMode mode, final PlayerStats score) {
    double rxp = 1 + ((Integer)score.kills.a()).intValue() * 10 * 0.1 * mode.F();
    rxp += ((Integer)score.assists.a()).intValue() * 4 * 0.35 * mode.F();
    rxp += ((Integer)score.deaths.a()).intValue() * 4;
    if (mode instanceof FreeForAllMode) {
      rxp *= 0.66;
    }
    return (int)(Math.ceil(rxp / 10.0) * 10.0);
  }
  
  public void onRoundStart() {
    this.wasControlled = false;
    if (this.getGameState().w()) {
      this.startRound();
    }
    for (final Plane ship : this.getUnits()) {
      ship.aI();
    }
    this.startFade(this.getLevel().k().d(0.0f));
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
   * Indices 1000 and 1001 are special values that bypass perkLoadouts. Any other index outside the
   * array is logged and forced to 0, so this never indexes out of range, but it does change
   * planeIndex as a side effect.
   */
  public Selection getCurrentLoadout() {
    if (this.planeIndex == 1000) {
      return Selection.c;
    }
    if (this.planeIndex == 1001) {
      return Selection.b;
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
  
  public void onPerkUnlocked(final Unlockable perk) {
    this.pendingPerks.add(perk);
    if (perk.a().equals(TrophyType.PERK_RED)) {
      this.updatePerkSelection(perk);
    }
    this.spawner.b();
    this.hud.a();
  }
  
  public void onXpGained(final Challenge challenge) {
    this.roundXp += challenge.e();
    this.hud.a(challenge);
  }
  
  /**
   * Uses | rather than || so every handler sees the key even after one has consumed it.
   */
  public boolean handleGlobalKey(final ShortcutEvent key) {
    final boolean z1 = this.scoreboard != null && this.scoreboard.a(key);
    final boolean z2 = this.quickCommands != null && this.quickCommands.a(key);
    final boolean z3 = this.minimap != null && this.minimap.a(key);
    final PlayerMenu menu = this.getPlayer().m();
    return z1 | z2 | z3 | (menu != null && menu.a(key));
  }
  
  /**
   * Failures are logged, not thrown, and the scoreboard is refreshed either way.
   */
  public void setPlayerMuted(final UUID uuid, final boolean muted) {
    try {
      if (this.getGameState().f() == null) {
        Colors.logger.warn(new StringBuilder().append("Cannot mute ").append(uuid).append(", vc is null").toString());
      }
      else {
        this.getGameState().f().h().a(uuid, muted);
      }
    }
    catch (Exception ex) {
      Colors.logger.error(ex, ex);
    }
    if (this.scoreboard != null) {
      this.scoreboard.a(this.getPlayers());
      this.scoreboard.a(this.getCurrentPlayer());
    }
  }
  
  /**
   * Without voice chat no one counts as muted.
   */
  public boolean isPlayerMuted(final PlayerSlot player) {
    return this.isUuidMuted(player.e().a().j());
  }
  
  public boolean isUuidMuted(final UUID uuid) {
    final VoiceChat vc = this.getGameState().f();
    if (vc == null) {
      return false;
    }
    return vc.h().a(uuid);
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
  
  public void reloadLoadouts() {
    if (this.perkLoadouts != null) {
      this.resetInvalidPerks();
      this.setPerks(this.perkLoadouts);
    }
    if (this.planeSelector != null) {
      this.planeSelector.a(this.perkLoadouts);
    }
  }
  
  public void resetLoadouts() {
    if (this.perkLoadouts != null) {
      this.resetInvalidPerks();
      this.setPerks(this.perkLoadouts);
    }
    if (this.planeSelector != null) {
      this.planeSelector.a(this.perkLoadouts);
    }
    if (this.hud != null) {
      this.hud.a();
    }
    if (this.getGameState().m()) {
      this.getGameState().b(StatKey.e);
      this.getGameState().a(StatKey.s);
    }
  }
  
  /**
   * Each loadout whose h() equals the new unlockable gets the highest owned PERK_GREEN and
   * PERK_BLUE indices, or 0 when none is owned. Stored data is rewritten only if a loadout
   * changed.
   */
  public void updatePerkSelection(final Unlockable unlockable) {
    if (this.planeSelector != null) {
      boolean dirty = false;
      for (int i = 0; i < this.perkLoadouts.length; ++i) {
        final Selection loadout = this.perkLoadouts[i];
        if (loadout.h().equals(unlockable)) {
          dirty = true;
          int red = 0;
          final List redPerks = (List)Catalog.itemsByCategory.get(TrophyType.PERK_GREEN);
          for (int j = 0; j < redPerks.size(); ++j) {
            if (this.getGameState().q().b((Unlockable)redPerks.get(j))) {
              red = j;
            }
          }
          loadout.b(red);
          int blue = 0;
          final List bluePerks = (List)Catalog.itemsByCategory.get(TrophyType.PERK_BLUE);
          for (int j = 0; j < bluePerks.size(); ++j) {
            if (this.getGameState().q().b((Unlockable)bluePerks.get(j))) {
              blue = j;
            }
          }
          loadout.c(blue);
        }
      }
      if (dirty) {
        this.planeSelector.a(this.perkLoadouts);
        if (this.planeSelector.e()) {
          this.planeSelector.d(0);
        }
        this.setPerks(this.perkLoadouts);
      }
    }
  }
  
  public ChallengeNotifier getInputController() {
    return this.controls;
  }
  
  /**
   * The old voice chat listener is removed before a new one is added, so repeated calls never
   * register two. Loadouts are reloaded only once the plane selector exists.
   */
  public void onNetworkReady(final DataCache initial) {
    initial.b().a(StatKey.c).a(new XpChangeListener(this));
    if (this.planeSelector != null) {
      this.loadPerks();
      this.planeSelector.a(this.perkLoadouts);
    }
    if (this.hud != null) {
      this.hud.b();
    }
    this.hud = new RenderManager(this.getGameState());
    final VoiceChat vc = this.getGameState().f();
    if (vc != null) {
      if (this.listener != null) {
        vc.k().b(this.listener);
      }
      this.listener = new ActiveUnitListener(this);
      vc.k().a(this.listener);
    }
  }
  
  public RenderManager getHudOverlay() {
    return this.hud;
  }
  
  public void setChaseTarget(final Plane chase) {
    this.chaseTarget = chase;
    this.respawnTimer = Colors.RESPAWN_DELAY;
  }
  
  public void setDeathCam(final boolean on) {
    this.getGameState().k().e().d(on);
  }
  
  public boolean isChaseMode() {
    return this.getGameState().k().e().g();
  }
  
  /**
   * The first live plane is always taken because of the best == null test. The large starting
   * bestDist only matters if that test is removed. The result is null when no plane is alive.
   */
  public Plane findNearestUnit() {
    final Vec2 cpos = new Vec2(this.camera.g());
    final List<Plane> ships = this.getUnits();
    Plane best = null;
    float bestDist = 9.223372E18f;
    for (int i = 0; i < ships.size(); ++i) {
      final Plane ship = ships.get(i);
      if (ship.aJ()) {
        final float dist = ship.v().h(cpos);
        if (best == null || dist < bestDist) {
          best = ship;
          bestDist = dist;
        }
      }
    }
    return best;
  }
  
  private List<Plane> getAliveUnits() {
    final List<Plane> ships = this.getUnits();
    final List<Plane> result = new ArrayList<Plane>();
    for (final Plane ship : ships) {
      if (ship.aJ()) {
        result.add(ship);
      }
    }
    return result;
  }
  
  /**
   * Picks the live plane closest along x strictly to one side of the current one, to the right
   * when positive. Example: current at x=100 with planes at 80, 130 and 300 gives 130 (positive)
   * or 80 (negative). Planes at the same x are never chosen. With none on that side, current is
   * returned unchanged. Without a current plane, the camera x is the reference.
   */
  public Plane findNextUnit(final Plane current, final boolean positive) {
    final float camX = this.camera.g().a;
    final float curX = (current != null) ? current.v().a : camX;
    float bestScore = 999999.0f;
    Plane best = current;
    for (final Plane ship : this.getAliveUnits()) {
      float score = curX - ship.v().a;
      if (positive) {
        score = -score;
      }
      if (score > 0.0f && score < bestScore) {
        bestScore = score;
        best = ship;
      }
    }
    return best;
  }
  
  public void resetPlayers() {
    for (final PlayerSlot c : this.getPlayers()) {
      c.b();
    }
    this.updateNameTags(null, null);
  }
  
  static {
    logger = Logger.getLogger(Colors.class);
    Colors.debugMode = false;
    Colors.hideHud = false;
    Colors.hideOverlay = false;
    RESPAWN_DELAY = Math.round(TimeUnits.b(0.7f).a());
    accentColor = new RgbaColor(-16640);
    colorPrefix = MarkupParser.colorTag(Colors.accentColor);
    CHAT_FADE_TIME = TimeUnits.b(9.0f);
    FADE_THRESHOLD = TimeUnits.b(2.0f).a();
    JOIN_COLOR = RgbaColor.GREEN;
    LEAVE_COLOR = RgbaColor.YELLOW;
    shortDuration = TimeUnits.b(4.0f);
    longDuration = TimeUnits.b(7.0f);
    MINIMAP_FADE_TIME = TimeUnits.b(0.6f).a();
    BALANCE_TIME = TimeUnits.b(0.6f).a();
    DIM_COLOR = new RgbaColor(0.4f, 0.4f, 0.4f, 1.0f);
    BRIGHT_COLOR = new RgbaColor(0.8f, 0.8f, 0.8f, 1.0f);
  }
}
