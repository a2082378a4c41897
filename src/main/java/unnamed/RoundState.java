package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * One round on one map: a world (MapData) for each screen of the map, the "Game" screen's world
 * being the one that is played in and the others drawn behind or before it, scrolling at their
 * own pace; and the game mode, picked from what the map holds. Colors.startLevel makes it when a
 * map has loaded, start spawns the map's objects and starts the mode, update runs a game step
 * and render draws the screens.
 */
public class RoundState {
	private static final Logger LOG = Logger.getLogger(RoundState.class);

	/** The screen that holds the training course's paths: data for the tutorial, not scenery. */
	private static final String PATH_SCREEN = "Path";

	/** The polygon a force wall is drawn with; a map may bring its own. */
	private static final String WALL_POLY = "planes/powerup/wall.poly";

	private final Game game;
	private final QueryResult map;
	private final ExceptionSafeLookup resources;
	/** One world per screen of the map, in the map's order, which is the order they are drawn. */
	private final List layers = new ArrayList();
	private final MapData mapData;
	/** Collects what one screen draws in the view, for one frame. */
	private final EntityContainer renderList = new EntityContainer();
	private GameMode mode;
	/** Whether the map's sky is the display's clear colour; a new display needs it again. */
	private boolean skySet;

	public RoundState(Game game, QueryResult map, ExceptionSafeLookup resources) {
		this.game = game;
		this.map = map;
		this.resources = resources;
		MapData gameLayer = null;
		for (Iterator it = map.getScreens().iterator(); it.hasNext();) {
			TypeRegistry screen = (TypeRegistry) it.next();
			MapData layer = new MapData(game, screen);
			layer.setBounds(new IntRect(screen.getBounds()));
			layers.add(layer);
			// If several screens qualify, the last one becomes mapData; with none, mapData is null
			// and render dereferences it.
			if (map.isGameScreen(screen)) {
				gameLayer = layer;
			}
		}
		mapData = gameLayer;
	}

	public Game getGame() {
		return game;
	}

	/** The map's own resources (its images and polygons before the game's). */
	public ExceptionSafeLookup getLookup() {
		return resources;
	}

	/** The map itself: its sky and name colours and its smoke setting. */
	public QueryResult getMap() {
		return map;
	}

	/** The world of the "Game" screen: the planes, the map's objects, the shots. */
	public MapData getMapData() {
		return mapData;
	}

	/** The worlds of all the map's screens, in drawing order. */
	public List getLayers() {
		return layers;
	}

	/** The round's game mode; null until start. */
	public GameMode getMode() {
		return mode;
	}

	/** What the screens drew in the last frame; the debug overlay shows its counts. */
	public EntityContainer getRenderList() {
		return renderList;
	}

	/** The polygon a force wall is made from, the map's own when it has one. */
	public TrackList getData() {
		return resources.findByKey(WALL_POLY);
	}

	/**
	 * Puts the map's objects into the worlds and starts the mode. The round must be the client
	 * state's level by then, as the objects reach the world through the game.
	 */
	public void start() {
		for (Iterator it = layers.iterator(); it.hasNext();) {
			MapData layer = (MapData) it.next();
			if (layer == mapData) {
				layer.spawnInitialEntities();
			} else if (!layer.getLevelData().getName().equals(PATH_SCREEN)) {
				// The other screens are scenery: only their geometry is put in.
				for (Iterator geometry = layer.getLevelData().getPrimaryList().iterator(); geometry.hasNext();) {
					MapView view = (MapView) geometry.next();
					view.activate(game);
					layer.add(view);
				}
			}
		}
		mode = createMode();
		LOG.info("Round started: " + mode.getClass().getName());
		// mode is assigned before resetRound, so getMode is non-null during it.
		mode.resetRound();
	}

	/**
	 * The mode is told by the map: a path screen makes the tutorial; then, as the map editor
	 * checks maps, a crate that gives demolition charges makes the objective mode and one that
	 * gives the ball makes Plane Ball (the first such crate decides); bases make base
	 * destruction, and a map with none of these is free for all. The mode's settings are the
	 * server's, which a client has from the server.
	 */
	private GameMode createMode() {
		// The path check covers every screen, the game screen included, and wins over any crate or
		// base.
		for (Iterator it = layers.iterator(); it.hasNext();) {
			if (((MapData) it.next()).getLevelData().getName().equals(PATH_SCREEN)) {
				return new TutorialState(this);
			}
		}
		TypeRegistry screen = mapData.getLevelData();
		// For each crate, the ball is checked before the demolition charge, so a crate that gives
		// both makes Plane Ball.
		for (Iterator it = screen.getTertiaryList().iterator(); it.hasNext();) {
			// Every entry of the tertiary list is cast to PowerupCrate; any other type throws
			// ClassCastException.
			PowerupCrate crate = (PowerupCrate) it.next();
			if (crate.getSpawnTypes().contains(PowerUpType.BALL)) {
				return new PlaneBallMode(this, game.isServer() ? game.getServer().getConfig().getPlaneBallConfig()
						: game.getClientState().getStatsTable().getPlaneBallConfig());
			}
			if (crate.getSpawnTypes().contains(PowerUpType.DEMOLITION_CHARGE)) {
				return new BombingGameMode(this, game.isServer() ? game.getServer().getConfig().getObjectiveConfig()
						: game.getClientState().getStatsTable().getObjectiveConfig(), map.getInputManager());
			}
		}
		// Any entry in the quaternary list makes base destruction.
		if (screen.getQuaternaryList().size() > 0) {
			return new BaseDestructionMode(this, game.isServer() ? game.getServer().getConfig().getBaseDestroyConfig()
					: game.getClientState().getStatsTable().getBaseDestroyConfig());
		}
		return new FreeForAllMode(this, game.isServer() ? game.getServer().getConfig().getFfaConfig()
				: game.getClientState().getStatsTable().getFfaConfig());
	}

	/**
	 * One game step: the mode's rules and clocks, then every world. The mode runs on while the
	 * world is held, so the tutorial's hint that holds it can be read and dismissed.
	 */
	public void update() {
		// mode is null before start, so a step before then only updates the worlds.
		if (mode != null) {
			mode.tick();
		}
		for (Iterator it = layers.iterator(); it.hasNext();) {
			((MapData) it.next()).update();
		}
	}

	/**
	 * Clears the screen to the map's sky and draws every screen for a view of w by h at (x, y) in
	 * the "Game" screen, the other screens moved by their share of the view's place. The view is
	 * widened by the camera's last move, so what comes into sight is drawn. Without scenery only
	 * the "Game" screen is drawn.
	 */
	public void render(float x, float y, float dx, float dy, float w, float h, boolean scenery, float delta) {
		// The clear colour is set once, and set again only after onDisplayChanged.
		if (!skySet) {
			GlDraw.setClearColor(map.getFillColor());
			skySet = true;
		}
		GlDraw.clearScreen();
		IntRect gameBounds = mapData.getLevelData().getBounds();
		int gameWidth = mapData.getLevelData().getSize().width;
		int gameHeight = mapData.getLevelData().getSize().height;
		for (Iterator it = layers.iterator(); it.hasNext();) {
			MapData layer = (MapData) it.next();
			if (layer != mapData && !scenery) {
				continue;
			}
			IntRect bounds = layer.getLevelData().getBounds();
			// With bounds 0 to 2048, size 2048 and a 3072-wide game screen: (2048 - 1024) / (3072
			// - 1024) = 0.5, so the screen moves at half the camera's pace. The 1024 and 768 here
			// match the scale below.
			float fx = computeFraction(bounds.left, bounds.right, layer.getLevelData().getSize().width, 1024, gameWidth);
			float fy = computeFraction(bounds.top, bounds.bottom, layer.getLevelData().getSize().height, 768, gameHeight);
			// A screen that cannot scroll on a map that cannot either goes with the view.
			float left = bounds.left + (Float.isNaN(fx) ? 1.0F : fx) * (x - gameBounds.left);
			float top = bounds.top + (Float.isNaN(fy) ? 1.0F : fy) * (y - gameBounds.top);
			// The game screen always uses the view's own place, whatever its fraction.
			if (layer == mapData) {
				left = x;
				top = y;
			}
			// Floor and ceil take in partly visible pixels. A move of dx = -5 widens the left edge
			// by 5, and a positive dx widens the right edge instead.
			IntRect window = new IntRect((int) Math.floor(left + Math.min(dx, 0.0F)), (int) Math.floor(top + Math.min(dy, 0.0F)),
					(int) Math.ceil(left + w + Math.max(dx, 0.0F)), (int) Math.ceil(top + h + Math.max(dy, 0.0F)));
			// The list has nothing of its own, so its update only forgets the last frame's drawing.
			renderList.update();
			// Every screen collects into the same list, then draws before the next screen
			// collects.
			layer.collect(window, renderList);
			// Pushed and popped for each screen, so every screen's transform starts from the same
			// base.
			GlDraw.pushMatrix();
			// With w = 512 the scale is 1024 / 512 = 2, so everything is drawn twice as large.
			GlDraw.scale(1024.0F / w, 768.0F / h);
			GlDraw.translateBy(-left, -top);
			renderList.dispatchCallbacks(delta);
			GlDraw.popMatrix();
		}
	}

	/**
	 * The share of the camera's travel over a screen of the given width that a screen with these
	 * bounds and size travels, for a view the given width: 0 for a screen no wider than the view,
	 * 1 for one as wide as the other. NaN when neither is wider than the view.
	 */
	public static float computeFraction(int left, int right, int size, int view, int screen) {
		// Only bounds inside 0..size count: left -100, right 2500 and size 2048 give 2048 - 0 -
		// 1024 = 1024 of travel.
		float travel = Math.min(right, size) - Math.max(left, 0) - view;
		// Float division: a zero divisor gives NaN or infinity, never an exception.
		return travel / (screen - view);
	}

	/** A new display gets the map's sky as its clear colour again, on the next frame. */
	public void onDisplayChanged() {
		skySet = false;
	}

	/**
	 * Ends the round: every world lets its objects go, and the map's images are unloaded. The
	 * objects are dropped, not disposed: an object's dispose is its removal from a running game
	 * (the server sends it to the players), and the map change has already discarded their ids.
	 */
	public void dispose() {
		for (Iterator it = layers.iterator(); it.hasNext();) {
			((MapData) it.next()).clear();
		}
		resources.getTextureManager().unloadAllPacks();
	}
}
