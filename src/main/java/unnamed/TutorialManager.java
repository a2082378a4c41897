/*
 * A tutorial game mode that follows the locally controlled plane, builds timed HUD buttons and,
 * when running windowed, feeds a hint overlay. Each round update adopts a newly active current
 * unit as the player, resets its throttle and the round, and calls startIntro the first time that
 * plane moves. The GameServer is held statically, so getServer and getAllPlayers see whichever
 * server was set last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TutorialManager extends GameMode {
    private static final Logger log = Logger.getLogger(TutorialManager.class);
    private static final Option options;
    private TutorialHintOverlay hintOverlay;
    public Plane player;
    private boolean introShown;
    private static GameServer server;

    public static void setServer(GameServer newServer) {
        // Logs only when the server actually changes.
        if (newServer != server) {
            log.info("Setting tutorial server -> " + newServer);
            server = newServer;
        }

    }

    public static GameServer getServer() {
        return server;
    }

    /**
     * The server's own game first, then its bots' games; fails if no server is set.
     */
    public static List getAllPlayers() {
        List playersList = new ArrayList();

        playersList.add(server.getDataHandler().getGame());
        playersList.addAll(server.getEntityManager().getBots());

        return playersList;
    }

    public TutorialManager(RoundState roundState) {
        super(roundState, options);

        // The hint overlay is created only for windowed games, and updateRound checks for its
        // absence.
        if (this.getGame().isWindowed()) {
            this.hintOverlay = new TutorialHintOverlay(this.getGame());
        }

    }

    public TutorialHintOverlay updateTeamWarning() {
        return this.hintOverlay;
    }

    @Override
    public String getModeName() {
        return "Tutorial";
    }

    @Override
    public float getMaxSpeed() {
        return TutorialHintOverlay.FULL_ALPHA.getValue();
    }

    @Override
    public float getRemainingTime() {
        // With one unit or none, -1 is returned instead of the base remaining time.
        return this.getGame().getClientState().getUnits().size() > 1 ? super.getRemainingTime() : -1.0F;
    }

    @Override
    public void updateRound() {
        Plane mover = this.getGame().getClientState().getCurrentUnit();

        // Switches only to an active plane that differs from the current one, so the reset in
        // onPlayerChanged runs once per change.
        if (mover != null && mover != this.player && mover.isActive()) {
            this.player = mover;
            this.onPlayerChanged();
        }

        // The intro fires once per plane, on the first update where that plane's velocity is
        // nonzero.
        if (!this.introShown && this.player != null && this.player.getVelocity().lengthSquared() > 0) {
            this.introShown = true;
            this.startIntro();
        }

        if (this.hintOverlay != null) {
            this.hintOverlay.update();
        }

    }

    public void onPlayerChanged() {
        if (this.hintOverlay != null) {
            this.hintOverlay.setListener(this.player);
        }

        // A new plane starts at 60 percent throttle with the intro flag cleared.
        this.player.setThrottle(0.6F);
        this.introShown = false;
        this.resetRound();
    }

    public boolean hasReadyTarget() {
        return this.player != null && this.player.isActive();
    }

    public void startIntro() {
    }

    @Override
    public void onKeyboardEvent(KeyboardEvent event) {
        this.hintOverlay.onInput(event);
    }

    @Override
    public void onTimeAdvance(float deltaAlpha) {
        if (this.isCountingDown()) {
            GlDraw.setColorRgba(0.0F, 0.0F, 0.0F, 0.4F);
            // Dims a fixed 1024x768 area while the mode counts down.
            GlDraw.fillRect(0, 0, 1024, 768);
        }

        this.hintOverlay.render(deltaAlpha);
    }

    public HudElement createButton(Duration it1) {
        // Delegates with empty text and no action to the three-argument form, which wraps the
        // duration in a fresh Delay.
        return this.createButton(it1, "");
    }

    public HudElement createButton(Duration it1, String text) {
        return this.createButton(it1, text, (HudAction) null);
    }

    public HudElement createButton(Duration it1, String text, HudAction action) {
        Delay delay = new Delay(it1);

        return new ActionButtonBinding(this, text, delay, action);
    }

    static {
        // The static initializer builds these options before any constructor passes them to the
        // base mode.
        options = new Option();
        options.setCapacity(18000);
    }

    @Override
    public String getTeamName(Team team) {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

}
