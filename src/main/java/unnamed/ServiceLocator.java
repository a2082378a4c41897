package unnamed;

import java.util.List;

/**
 * Static holder for the current game context and settings; every accessor except getSettings
 * and the fixed metrics and colors of the UI (see below getHandler) forwards to the game set last
 * through setServices.
 */
public class ServiceLocator {
	private static GameContext game;
	private static StringResolver settings;
	
	private ServiceLocator() {
	}
	
	/**
	 * Returns null until setServices has run.
	 */
	public static GameContext getGame() {
		return game;
	}
	
	/**
	 * Replaces both services at once; passing null for game makes every forwarding accessor below
	 * throw NullPointerException.
	 */
	public static void setServices( GameContext game, StringResolver settings ) {
		ServiceLocator.game = game;
		ServiceLocator.settings = settings;
	}

	/**
	 * Each forwarding accessor reads the game field at call time, so results follow the most
	 * recent setServices call.
	 */
	public static ListPair getInput() {
		return game.getInput();
	}

	public static List getPlayers() {
		return game.getPlayers();
	}

	public static List getSprites() {
		return game.getSprites();
	}

	public static List getTeams() {
		return game.getTeams();
	}

	public static List getObjects() {
		return game.getObjects();
	}

	public static ImageRegion getCamera() {
		return game.getCamera();
	}

	public static ImageRegion getViewport() {
		return game.getViewport();
	}

	public static List getTiles() {
		return game.getTiles();
	}

	public static List getWalls() {
		return game.getWalls();
	}

	public static LayoutContainer getWorld() {
		return game.getWorld();
	}

	public static LayoutContainer getLayout() {
		return game.getLayout();
	}

	public static Insets2 getPhysics() {
		return game.getPhysics();
	}

	public static List getBodies() {
		return game.getBodies();
	}

	public static List getJoints() {
		return game.getJoints();
	}

	public static ImageRegion getOrigin() {
		return game.getOrigin();
	}

	public static RgbaColor getBounds() {
		return game.getBounds();
	}

	public static LayoutContainer getSpawns() {
		return game.getSpawns();
	}

	public static LayoutContainer getExits() {
		return game.getExits();
	}

	public static List getPickups() {
		return game.getPickups();
	}

	public static List getEnemies() {
		return game.getEnemies();
	}

	public static RgbaColor getDirection() {
		return game.getDirection();
	}

	public static FontRenderer getPosition() {
		return game.getPosition();
	}

	public static void addObserver(GameObserver n) {
		game.addObserver(n);
	}

	public static void removeObserver(GameObserver n) {
		game.removeObserver(n);
	}

	public static int getScore() {
		return game.getScore();
	}

	public static List getEvents() {
		return game.getEvents();
	}

	public static List getEffects() {
		return game.getEffects();
	}

	public static ContentRegistry getState() {
		return game.getState();
	}

	public static RgbaColor getVelocity() {
		return game.getVelocity();
	}

	public static FontRenderer getAnchor() {
		return game.getAnchor();
	}

	public static LayoutContainer getHud() {
		return game.getHud();
	}

	public static List getPowerups() {
		return game.getPowerups();
	}

	public static List getLabels() {
		return game.getLabels();
	}

	public static List getSounds() {
		return game.getSounds();
	}

	public static List getMarkers() {
		return game.getMarkers();
	}

	public static List getHazards() {
		return game.getHazards();
	}

	public static List getLinks() {
		return game.getLinks();
	}

	public static List getPaths() {
		return game.getPaths();
	}

	public static List getGroups() {
		return game.getGroups();
	}

	public static List getTriggers() {
		return game.getTriggers();
	}

	public static List getRegions() {
		return game.getRegions();
	}

	public static ImageRegion getCanvas() {
		return game.getCanvas();
	}

	public static ImageRegion getBackground() {
		return game.getBackground();
	}

	public static ImageRegion getForeground() {
		return game.getForeground();
	}

	public static ImageRegion getOverlay() {
		return game.getOverlay();
	}

	public static FontRenderer getCenter() {
		return game.getCenter();
	}

	/**
	 * Unlike the other accessors this does not touch the game, so it works even when only settings
	 * were supplied.
	 */
	public static StringResolver getSettings() {
		return settings;
	}

	public static List getSecondaryRays() {
		return game.getSecondaryRays();
	}

	public static List getRays() {
		return game.getRays();
	}

	public static List getLevels() {
		return game.getLevels();
	}

	public static List getBlocks() {
		return game.getBlocks();
	}

	public static ContentRegistry getStatus() {
		return game.getStatus();
	}

	public static UiSounds getController() {
		return game.getController();
	}

	public static ListPair getOutput() {
		return game.getOutput();
	}

	public static Drawable getLeftHand() {
		return game.getLeftHand();
	}

	public static Drawable getRightHand() {
		return game.getRightHand();
	}

	public static ImageRegion getHandle() {
		return game.getHandle();
	}

	public static ListPair getHandler() {
		return game.getHandler();
	}


	// The fixed metrics of the UI, in pixels of the 1024x768 virtual screen.

	/** The smallest step of the layout grid; the others are multiples of it. */
	public static int getUnitSize() {
		return 3;
	}

	/** Between neighbouring widgets. */
	public static int getSpacing() {
		return 2 * getUnitSize();
	}

	/** Between a panel's edge and its contents. */
	public static int getPadding() {
		return 5;
	}

	/** Between rows of a form. */
	public static int getGap() {
		return 4;
	}

	/** Around the contents of a window or tooltip. */
	public static int getMargin() {
		return 10;
	}

	public static int getPaddingX() {
		return getMargin();
	}

	public static int getPaddingY() {
		return getMargin();
	}

	public static int getFieldMarginX() {
		return 4;
	}

	public static int getFieldMarginY() {
		return 2;
	}

	public static int getFieldPaddingX() {
		return getFieldMarginX();
	}

	public static int getFieldPaddingY() {
		return getFieldMarginY();
	}

	public static int getDialogMarginX() {
		return 4 * getUnitSize();
	}

	public static int getDialogMarginY() {
		return 4 * getUnitSize();
	}

	public static int getButtonSpacing() {
		return getSpacing();
	}

	/** Between the title of a popup and its body. */
	public static int getHeaderOffset() {
		return getMargin();
	}

	public static int getColumnGap() {
		return 20;
	}

	/** How far a popup opens from the widget that opened it. */
	public static int getPopupOffset() {
		return getMargin();
	}

	public static int getScreenWidth() {
		return 1024;
	}

	public static int getScreenHeight() {
		return 768;
	}

	// The fixed colors of the UI.

	/** Plain text. */
	public static RgbaColor getTextColor() {
		return RgbaColor.WHITE;
	}

	public static RgbaColor getDefaultColor() {
		return getTextColor();
	}

	public static RgbaColor getDefaultTextColor() {
		return getTextColor();
	}

	public static RgbaColor getNormalColor() {
		return getTextColor();
	}

	public static RgbaColor getColor() {
		return getTextColor();
	}

	public static RgbaColor getMessageColor() {
		return getTextColor();
	}

	public static RgbaColor getMenuTextColor() {
		return getTextColor();
	}

	/** The labels in front of fields and the body of dialogs. */
	public static RgbaColor getLabelColor() {
		return RgbaColor.LIGHT_GRAY;
	}

	public static RgbaColor getBodyColor() {
		return getLabelColor();
	}

	/** Headings of option groups. */
	public static RgbaColor getHeaderColor() {
		return RgbaColor.GOLD;
	}

	/** Separator lines. */
	public static RgbaColor getSeparatorColor() {
		return RgbaColor.GRAY;
	}
}
