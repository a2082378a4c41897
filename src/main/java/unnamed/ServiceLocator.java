package unnamed;

import java.util.Arrays;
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

	public static LayoutLevels getPhysics() {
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

	/** A copy for each caller: a Checkbox changes its color's alpha as it animates. */
	public static RgbaColor getDefaultColor() {
		return new RgbaColor(getTextColor());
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

	// The other names the UI reads the look under; each forwards to the slot of the game that
	// holds that part of the look.

	/** The font of most text. */
	public static FontRenderer getDefaultFont() {
		return game.getCenter();
	}

	public static FontRenderer getFont() {
		return getDefaultFont();
	}

	public static FontRenderer getTextFont() {
		return getDefaultFont();
	}

	public static FontRenderer getFontText() {
		return getDefaultFont();
	}

	public static FontRenderer getFieldFont() {
		return getDefaultFont();
	}

	public static FontRenderer getBodyFont() {
		return getDefaultFont();
	}

	public static FontRenderer getConsoleFont() {
		return getDefaultFont();
	}

	public static FontRenderer getNameFont() {
		return getDefaultFont();
	}

	public static FontRenderer getServerStatFont() {
		return getDefaultFont();
	}

	public static FontRenderer getSeparatorFont() {
		return getDefaultFont();
	}

	/** The small font of labels. */
	public static FontRenderer getLabelFont() {
		return game.getAnchor();
	}

	public static FontRenderer getLabelStyle() {
		return getLabelFont();
	}

	public static FontRenderer getButtonFont() {
		return getLabelFont();
	}

	/** The font of titles and headings. */
	public static FontRenderer getHeaderFont() {
		return game.getPosition();
	}

	public static FontRenderer getHeadingFont() {
		return getHeaderFont();
	}

	public static FontRenderer getMenuFont() {
		return getHeaderFont();
	}

	public static FontRenderer getServerNameFont() {
		return getHeaderFont();
	}

	/** Values shown after a label. */
	public static RgbaColor getValueFont() {
		return game.getDirection();
	}

	/** Titles of windows and dialogs. */
	public static RgbaColor getFontMetrics() {
		return getHeaderColor();
	}

	public static RgbaColor getConsoleFontMetrics() {
		return getTextColor();
	}

	public static RgbaColor getButtonStyle() {
		return getTextColor();
	}

	// Icons.

	public static ImageRegion getInfoIcon() {
		return game.getCamera();
	}

	public static ImageRegion getErrorIcon() {
		return game.getViewport();
	}

	public static ImageRegion getSortArrow() {
		return game.getOrigin();
	}

	public static ImageRegion getRemoveIcon() {
		return game.getCanvas();
	}

	public static ImageRegion getJoinChatIcon() {
		return game.getForeground();
	}

	public static ImageRegion getJoinServerIcon() {
		return game.getHandle();
	}

	/** The lit face of a toggle that is on. */
	public static ImageRegion getActiveToggleSkin() {
		return game.getOverlay();
	}

	/** The face of a toggle that is off. */
	public static ImageRegion getInactiveToggleSkin() {
		return game.getBackground();
	}

	/** The layers of the main menu's buttons. */
	public static List getMenuIcons() {
		return getButtonTexture().getKeys();
	}

	/** Their level specs, matched by index. */
	public static List getMenuLocks() {
		return getButtonTexture().getValues();
	}

	// Layers of widgets, each added with the spec of its place.

	/** The dark fill behind panels. */
	public static LayoutContainer getPanelBackground() {
		return game.getWorld();
	}

	public static LayoutContainer getPanelFill() {
		return getPanelBackground();
	}

	public static LayoutContainer createBackground() {
		return getPanelBackground();
	}

	public static LayoutContainer getInputBackground() {
		return getPanelBackground();
	}

	/** The line around panels. */
	public static LayoutContainer getPanelBorder() {
		return game.getSpawns();
	}

	public static LayoutContainer createBorder() {
		return getPanelBorder();
	}

	public static LayoutContainer getDialogBorder() {
		return getPanelBorder();
	}

	public static LayoutContainer getInputBorder() {
		return getPanelBorder();
	}

	public static LayoutContainer getBorderColor() {
		return getPanelBorder();
	}

	/** The border of a text field, coloured by its state. */
	public static LayoutContainer getFieldBorder() {
		return game.getExits();
	}

	/** The framed image behind dialogs. */
	public static LayoutContainer getDialogBackground() {
		return game.getHud();
	}

	public static LayoutContainer getRowSpacing() {
		return getPanelBackground();
	}

	public static LayoutContainer getColumnSpacing() {
		return getPanelBorder();
	}

	public static LayoutContainer getSectionSpacing() {
		return getPanelBorder();
	}

	/** A separator line: one layer filled with the separator colour. */
	public static List getSeparatorLayers() {
		return Arrays.asList(new LayoutContainer[] { new StateImageBorder(getSeparatorColor()) });
	}

	public static List getSeparatorSpecs() {
		return Arrays.asList(new LayoutLevels[] { getFillConstraints() });
	}

	/** Space without anything drawn in it. */
	public static LayoutContainer createSeparator() {
		return game.getLayout();
	}

	/** The spec of a layer that fills its cell. */
	public static LayoutLevels getFillConstraints() {
		return game.getPhysics();
	}

	public static LayoutLevels getLargeSpacing() {
		return getFillConstraints();
	}

	public static LayoutLevels getPanelInsets() {
		return getFillConstraints();
	}

	public static LayoutLevels getDefaultInsets() {
		return getFillConstraints();
	}

	// Layer lists, each with the list of the specs of its layers.

	/** A plain button. */
	public static List getDefaultKeys() {
		return game.getPickups();
	}

	public static List getDefaultValues() {
		return game.getEnemies();
	}

	/** A plain label. */
	public static List getDefaultVariants() {
		return game.getBlocks();
	}

	public static List getDefaultStates() {
		return game.getLevels();
	}

	/** An empty check box; the ticked one is getSecondaryRays. */
	public static List getDefaultCells() {
		return game.getRays();
	}

	public static List getDefaultConstraints() {
		return game.getSegments();
	}

	/** A cell of a table. */
	public static List getCellList() {
		return game.getLinks();
	}

	public static List getCellSpecs() {
		return game.getGroups();
	}

	/** The header, a row and the selected row of a list. */
	public static List getHeaderLayers() {
		return game.getPaths();
	}

	public static List getHeaderSpecs() {
		return game.getRegions();
	}

	public static List getRowFont() {
		return game.getTiles();
	}

	public static List getRowHighlightFont() {
		return game.getWalls();
	}

	public static List getSelectedFont() {
		return game.getBodies();
	}

	public static List getSelectedHighlightFont() {
		return game.getJoints();
	}

	/** The track and the thumb of a slider. */
	public static List getSliderStart() {
		return game.getEvents();
	}

	public static List getSliderEnd() {
		return game.getEffects();
	}

	public static List getSliderThumb() {
		return game.getPowerups();
	}

	public static List getSliderFill() {
		return game.getLabels();
	}

	/** The skin of a button. */
	public static ListPair getFontNormal() {
		return game.getInput();
	}

	/** The skin of scroll bars. */
	public static ContentRegistry getContentRegistry() {
		return game.getState();
	}

	/** The frame of windows. */
	public static Drawable getTheme() {
		return game.getLeftHand();
	}

	/** The frame of small windows. */
	public static Drawable getWindowStyle() {
		return game.getRightHand();
	}

	/** The frame of framed panels. */
	public static LayoutContainer getPanelFrame() {
		return getDialogBackground();
	}

	public static LayoutContainer getFieldFill() {
		return getPanelBackground();
	}

	public static LayoutContainer getFieldBackground() {
		return getPanelBackground();
	}

	public static LayoutContainer getFieldColor() {
		return getPanelBackground();
	}

	public static LayoutContainer getBackgroundColor() {
		return getPanelBackground();
	}

	public static LayoutContainer getPanelFont() {
		return getPanelBackground();
	}

	public static LayoutContainer getPanelColor() {
		return getPanelBorder();
	}

	public static LayoutContainer getPanelColors() {
		return getPanelBackground();
	}

	public static LayoutContainer getPanelGrid() {
		return getPanelBorder();
	}

	public static LayoutContainer getDefaultColumns() {
		return getPanelBackground();
	}

	public static LayoutContainer getDefaultRows() {
		return getPanelBorder();
	}

	public static LayoutContainer getOverlayTexture() {
		return getPanelBackground();
	}

	public static LayoutContainer getDefaultLayout() {
		return getPanelBorder();
	}

	public static LayoutContainer getFixedCell() {
		return getPanelBackground();
	}

	public static LayoutContainer getStretchCell() {
		return getPanelBorder();
	}

	public static LayoutContainer getLayoutKey() {
		return getPanelBorder();
	}

	public static LayoutContainer getSpacingKey() {
		return createSeparator();
	}

	public static LayoutContainer getGridStyle() {
		return getPanelBorder();
	}

	public static LayoutContainer getPanelLayout() {
		return getPanelBorder();
	}

	public static LayoutContainer getDefaultPadding() {
		return getPanelBorder();
	}

	public static LayoutContainer getSmallFont() {
		return getPanelBorder();
	}

	public static LayoutContainer getStatusFont() {
		return getPanelBorder();
	}

	public static LayoutContainer getTitle() {
		return getPanelBackground();
	}

	public static LayoutContainer getTitleFont() {
		return getPanelBackground();
	}

	/** The slider of the video options, as the sound options' ones. */
	public static List getSliderLength() {
		return getSliderStart();
	}

	public static List getSliderThickness() {
		return getSliderEnd();
	}

	public static List getSliderMin() {
		return getSliderThumb();
	}

	public static List getSliderMax() {
		return getSliderFill();
	}

	/** A toggle button: the blue button's layers. */
	public static List getButtonColors() {
		return game.getInput().getKeys();
	}

	public static List getButtonHoverColors() {
		return game.getInput().getValues();
	}

	/** The buttons of the main menus. */
	public static ListPair getButtonTexture() {
		return game.getHandler();
	}

	public static ContentRegistry getY() {
		return getContentRegistry();
	}

	/** The thin scroll bar of the console. */
	public static ContentRegistry getScrollBarWidth() {
		return game.getStatus();
	}

	// The fixed sizes of screens, windows and fields, in pixels of the virtual screen.

	public static int getDefaultWidth() {
		return 700;
	}

	public static int getDefaultHeight() {
		return 460;
	}

	public static int getHeaderWidth() {
		return getDefaultWidth();
	}

	public static int getHeaderHeight() {
		return 24;
	}

	/** The console: the width of the screen less the margins, a third of its height. */
	public static int getButtonWidth() {
		return getScreenWidth() - 2 * getMargin();
	}

	public static int getButtonHeight() {
		return 256;
	}

	public static int getInputWidth() {
		return getButtonWidth();
	}

	public static int getInputHeight() {
		return 24;
	}

	/** Between the console and the bottom of the screen. */
	public static int getBottomMargin() {
		return getMargin();
	}

	public static int getFieldWidth() {
		return 300;
	}

	public static int getFieldHeight() {
		return 24;
	}

	public static int getFieldSize() {
		return getFieldWidth();
	}

	public static int getFieldPadding() {
		return getFieldHeight();
	}

	/** A form of labelled fields. */
	public static int getFormSize() {
		return 500;
	}

	public static int getFormPadding() {
		return 400;
	}

	public static int getOuterMargin() {
		return getFormSize();
	}

	public static int getInnerMargin() {
		return getFormPadding();
	}

	public static int getHelpWidth() {
		return getFormSize();
	}

	public static int getHelpHeight() {
		return 120;
	}

	public static int getPanelWidth() {
		return 400;
	}

	public static int getPanelHeight() {
		return 150;
	}

	public static int getPopupWidth() {
		return 300;
	}

	public static int getPopupHeight() {
		return 100;
	}

	/** The chat history. */
	public static int getWidth() {
		return 450;
	}

	public static int getHeight() {
		return 150;
	}

	/** Where the hangar's panels start. */
	public static int getContentX() {
		return 20;
	}

	// Marking the wrapper around a field as holding a wrong or a right value.

	/** The red line around a field whose value is wrong. */
	private static final LayoutContainer ERROR_BORDER = new StateColorBorder(1, RgbaColor.RED);

	public static void markInvalid(ElementFactory field) {
		field.setStyle(getFieldFill(), ERROR_BORDER);
	}

	public static void markValid(ElementFactory field) {
		field.setStyle(getFieldFill(), getFieldBorder());
	}

	public static void markError(ElementFactory field) {
		markInvalid(field);
	}

	public static void clearError(ElementFactory field) {
		markValid(field);
	}

	public static void showError(ElementFactory field) {
		markInvalid(field);
	}

	public static void hideError(ElementFactory field) {
		markValid(field);
	}

	/** Shows that the field's value is right (the passwords match). */
	public static void show(ElementFactory field) {
		markValid(field);
	}

	public static void hide(ElementFactory field) {
		markInvalid(field);
	}

	public static void showHint(ElementFactory field) {
		markValid(field);
	}

	public static void hideHint(ElementFactory field) {
		markInvalid(field);
	}

	/** Back to the plain look, as when the form is shown anew. */
	public static void resetField(ElementFactory field) {
		markValid(field);
	}
}
