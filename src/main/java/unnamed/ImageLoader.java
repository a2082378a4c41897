package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The look of the UI: loads the fonts, icons, framed images, button skins and sounds from the
 * game's resources once, and hands them out through the GameContext slots (ServiceLocator
 * forwards to them). Also loads the framed images of a directory for the other styles.
 */
public class ImageLoader implements GameContext
{
	/**
	 * Kept only so removeObserver can drop them; every field is final, so nothing here notifies
	 * them again.
	 */
	private final List observers = new ArrayList();

	// fonts
	private final FontRenderer defaultFont;
	private final FontRenderer labelFont;
	private final FontRenderer headerFont;

	// images; the two below are the arrow and the thumb that ShapeSetProvider puts on scroll bars
	final ImageRegion buttonImage;
	final ImageRegion frameImage;
	private final ImageRegion infoIcon;
	private final ImageRegion errorIcon;
	private final ImageRegion sortArrow;
	private final ImageRegion removeIcon;
	private final ImageRegion backgroundImage;
	private final ImageRegion joinChatIcon;
	private final ImageRegion overlayImage;
	private final ImageRegion joinServerIcon;
	private final List menuIcons = new ArrayList();
	private final List menuLocks = new ArrayList();

	// plain layers
	private final LayoutContainer panelBackground;
	private final LayoutContainer panelBorder;
	private final LayoutContainer dialogBackground;
	private final LayoutContainer spacer;
	/**
	 * Same values as the first spec of the check, cell, row, track and thumb lists, but a separate
	 * instance.
	 */
	private final LayoutLevels fillSpec = new LayoutLevels(0, 0, 4);

	// the layer lists of labels, check boxes and cells (layers, then the spec of each layer)
	private final List labelLayers;
	private final List labelSpecs;
	private final List checkLayers;
	private final List checkSpecs;
	private final List checkedLayers;
	private final List cellLayers;
	private final List cellSpecs;
	private final List headerLayers;
	private final List headerSpecs;
	private final List rowLayers;
	private final List rowSpecs;
	private final List selectedLayers;
	private final List selectedSpecs;
	private final List trackLayers;
	private final List trackSpecs;
	private final List thumbLayers;
	private final List thumbSpecs;

	// the styles built from the above
	private final TextFieldStyles textFieldStyles;
	private final ButtonTheme buttonTheme;
	private final BlackButtonTheme blackButtonTheme;
	private final MenuButtonSet menuButtons;
	private final ButtonMenuModel menuModel;
	private final OptionPanelFactory optionPanels;
	private final WindowPanel windowPanel;
	private final SkinnedWindow miniWindow;
	private final ShapeSetProvider scrollBar;
	private final ShapeSetProvider darkScrollBar;
	private final UiSounds sounds;

	public ImageLoader(ProjectResources resources, AudioManager audio)
	{
		// The fonts come first because the styles built at the end read them back through this
		// instance.
		defaultFont = resources.loadData(FontType.DEFAULT);
		labelFont = resources.loadData(FontType.LABEL);
		headerFont = resources.loadData(FontType.HEADER);

		String ui = "images/altitude_ui_images/ui/";
		buttonImage = resources.getTexture(ui + "components/scrollbar/arrow.png");
		frameImage = resources.getTexture(ui + "components/scrollbar/thumb.png");
		infoIcon = resources.getTexture(ui + "InfoI.png");
		errorIcon = resources.getTexture(ui + "ErrorExclamation.png");
		sortArrow = resources.getTexture("images/altitude_ui_images/server_list/sort_arrow.png");
		removeIcon = resources.getTexture(ui + "ErrorXSmall.png");
		backgroundImage = resources.getTexture(ui + "background.png");
		joinChatIcon = resources.getTexture("images/altitude_ui_images/scoreboard/join_chat.png");
		overlayImage = resources.getTexture(ui + "overlay.png");
		joinServerIcon = resources.getTexture("images/altitude_ui_images/scoreboard/join_server.png");
		// one icon and one lock per entry of the main menu
		String menu = "images/altitude_ui_images/main_menu/";
		// menuIcons and menuLocks gain one item per entry, so index i of both refers to the same
		// entry.
		String[] entries = { "play", "single_player", "customize", "options", "quit" };
		for (int i = 0; i < entries.length; i++)
		{
			menuIcons.add(resources.getTexture(menu + entries[i] + ".png"));
			menuLocks.add(resources.getTexture("images/altitude_ui_images/lock.png"));
		}

		// Half-transparent black, drawn behind panels and table cells.
		panelBackground = new StateImageBorder(new RgbaColor(0f, 0f, 0f, 0.5f));
		panelBorder = new StateColorBorder(1, RgbaColor.GRAY);
		// java.awt.Insets order is top, left, bottom, right; all four are 8 here.
		dialogBackground = new NinePatchStyle(load(ui + "components/dialog/", resources), new Insets(8, 8, 8, 8));
		// space without a visible border
		spacer = new StateColorBorder(0, 0, 0, 10, RgbaColor.TRANSPARENT);

		// Arrays.asList gives fixed-size lists: set works, but add and remove throw
		// UnsupportedOperationException. Each layer list must match its spec list in length and
		// order.
		labelLayers = Arrays.asList(new LayoutContainer[] { new TextLabel(defaultFont, RgbaColor.WHITE, 4) });
		labelSpecs = Arrays.asList(new LayoutLevels[] { new LayoutLevels(4, 4, 4) });
		// a ticked box draws the check where an empty one leaves space
		ImageRegion check = resources.getTexture(ui + "components/checkbox/check.png");
		LayoutContainer box = new StateImageBorder(RgbaColor.DARK_GRAY, RgbaColor.GRAY, RgbaColor.LIGHT_GRAY);
		LayoutContainer boxBorder = new StateColorBorder(1, RgbaColor.GRAY);
		// Both lists share the box and its border and differ only in the third layer, so
		// checkSpecs serves both.
		checkLayers = Arrays.asList(new LayoutContainer[] { box, boxBorder, spacer });
		checkedLayers = Arrays.asList(new LayoutContainer[] { box, boxBorder, new AlignedContainer(check, false, false) });
		checkSpecs = Arrays.asList(new LayoutLevels[] { new LayoutLevels(0, 0, 4), new LayoutLevels(1, 1, 1), new LayoutLevels(3, 3, 6) });
		// a cell: fill, border and the text in it; the text's level stays in force up to level 6, as
		// a button's does, so a cell that puts a padding in its place (ChallengeWidget) draws its
		// children inside that padding, where they are clipped and take the pointer
		cellLayers = Arrays.asList(new LayoutContainer[] { panelBackground, panelBorder, new TextLabel(defaultFont, RgbaColor.WHITE, 4) });
		cellSpecs = Arrays.asList(new LayoutLevels[] { new LayoutLevels(0, 0, 4), new LayoutLevels(1, 1, 1), new LayoutLevels(4, 4, 6) });
		// the rows of a list: a fill coloured by the row's state under the text
		List rowSpec = Arrays.asList(new LayoutLevels[] { new LayoutLevels(0, 0, 4), new LayoutLevels(4, 4, 4) });
		headerLayers = Arrays.asList(new LayoutContainer[] {
				new StateImageBorder(new RgbaColor(0f, 0f, 0f, 0.75f)),
				new TextLabel(labelFont, RgbaColor.GOLD, 4) });
		headerSpecs = rowSpec;
		rowLayers = Arrays.asList(new LayoutContainer[] {
				new StateImageBorder(RgbaColor.TRANSPARENT, RgbaColor.TRANSPARENT, new RgbaColor(1f, 1f, 1f, 0.2f)),
				new TextLabel(defaultFont, RgbaColor.WHITE, 4) });
		rowSpecs = rowSpec;
		selectedLayers = Arrays.asList(new LayoutContainer[] {
				new StateImageBorder(RgbaColor.HIGHLIGHT),
				new TextLabel(defaultFont, RgbaColor.BLACK, 4) });
		selectedSpecs = rowSpec;
		// sliders: a framed track, and a thumb drawn from one image
		trackLayers = Arrays.asList(new LayoutContainer[] {
				new NinePatchStyle(load(ui + "components/slider/track/", resources), new Insets(2, 4, 2, 4)) });
		trackSpecs = Arrays.asList(new LayoutLevels[] { new LayoutLevels(0, 0, 4) });
		ImageRegion thumb = resources.getTexture(ui + "components/slider/thumb.png");
		// The one image fills all five slots, so the thumb never changes look.
		thumbLayers = Arrays.asList(new LayoutContainer[] { new PaddedButton(thumb, thumb, thumb, thumb, thumb) });
		thumbSpecs = Arrays.asList(new LayoutLevels[] { new LayoutLevels(0, 0, 4) });

		// Order matters: each style below is handed this while the fields after it are still null,
		// so it may only read slots set above it. For example, ButtonTheme runs before buttonTheme
		// is assigned, so getInput returns null during it.
		textFieldStyles = new TextFieldStyles(resources);
		buttonTheme = new ButtonTheme(this, resources);
		blackButtonTheme = new BlackButtonTheme(this, resources);
		menuButtons = new MenuButtonSet(this, resources);
		menuModel = new ButtonMenuModel(this, resources);
		optionPanels = new OptionPanelFactory(resources, this);
		windowPanel = new WindowPanel(resources, buttonTheme);
		miniWindow = new SkinnedWindow(resources, blackButtonTheme);
		// The two bars differ only in the track directory and the fill and border colours; the top
		// layer, white at 0.25 alpha, is the same.
		scrollBar = new ShapeSetProvider(this,
				new NinePatchStyle(load(ui + "components/scrollbar/track/", resources)),
				new StateImageBorder(RgbaColor.DARK_GRAY, RgbaColor.GRAY, RgbaColor.LIGHT_GRAY),
				new StateColorBorder(1, RgbaColor.GRAY),
				new StateImageBorder(RgbaColor.TRANSPARENT, RgbaColor.TRANSPARENT, new RgbaColor(1f, 1f, 1f, 0.25f)));
		// the thin bars of lists in dark windows
		darkScrollBar = new ShapeSetProvider(this,
				new NinePatchStyle(load(ui + "components/scrollbar/track_black/", resources)),
				new StateImageBorder(BlackButtonTheme.FILL_DARK, BlackButtonTheme.FILL_DARKEST, BlackButtonTheme.FILL_MEDIUM),
				new StateColorBorder(1, BlackButtonTheme.FILL_MEDIUM),
				new StateImageBorder(RgbaColor.TRANSPARENT, RgbaColor.TRANSPARENT, new RgbaColor(1f, 1f, 1f, 0.25f)));
		sounds = new UiSoundPlayer(resources, audio);
	}

	/**
	 * The frame in the directory (ending in '/'): the four corners and four edges of a frame, each
	 * a png named for its place (top_left.png, top.png, ..., bottom_right.png). A piece the
	 * resources lack is left null, and the frame draws without it.
	 */
	public static TextureUvs load(String directory, ProjectResources resources)
	{
		// Each field takes the file named on its line, not the piece its name suggests; go by the
		// file names when moving a line.
		TextureUvs frame = new TextureUvs();
		// GL's y axis points up, so the slot drawn at the origin is the bottom-left corner.
		frame.topTexture = resources.getTexture(directory + "bottom_left.png");
		frame.bottomTexture = resources.getTexture(directory + "top_left.png");
		frame.sideTexture = resources.getTexture(directory + "top_right.png");
		frame.overlayTexture = resources.getTexture(directory + "bottom_right.png");
		frame.frontTexture = resources.getTexture(directory + "left.png");
		frame.rightTexture = resources.getTexture(directory + "top.png");
		frame.backTexture = resources.getTexture(directory + "right.png");
		frame.leftTexture = resources.getTexture(directory + "bottom.png");
		frame.computeUvs();
		return frame;
	}

	// What the styles above read back while they are built.

	public FontRenderer getDefaultFont()
	{
		return defaultFont;
	}

	/**
	 * Same font as getDefaultFont and getCenter.
	 */
	public FontRenderer getFont()
	{
		return defaultFont;
	}

	public FontRenderer getLabelFont()
	{
		return labelFont;
	}

	public RgbaColor getDefaultColor()
	{
		// Colours are read from ServiceLocator on each call, not held here.
		return ServiceLocator.getDefaultColor();
	}

	public RgbaColor getTextColor()
	{
		return ServiceLocator.getTextColor();
	}

	public RgbaColor getFontColor()
	{
		// Same colour as getTextColor.
		return ServiceLocator.getTextColor();
	}

	public RgbaColor getLabelColor()
	{
		return ServiceLocator.getLabelColor();
	}

	public TextFieldStyles getTextFieldStyles()
	{
		return textFieldStyles;
	}

	// The slots.

	/** The option rows: check box and label. */
	public List getPlayers()
	{
		// The slots come in pairs: the first returns the layers, the next the spec of each layer,
		// matched by index.
		return optionPanels.getComponents();
	}

	public List getTeams()
	{
		return optionPanels.getLayouts();
	}

	/** The text fields. */
	public List getObjects()
	{
		return textFieldStyles.getStyles();
	}

	public List getSprites()
	{
		return textFieldStyles.getPaddings();
	}

	/** A row of a list. */
	public List getTiles()
	{
		return rowLayers;
	}

	public List getWalls()
	{
		return rowSpecs;
	}

	/** The selected row of a list. */
	public List getBodies()
	{
		return selectedLayers;
	}

	public List getJoints()
	{
		return selectedSpecs;
	}

	/** A plain button: the menu button without hover. */
	public List getPickups()
	{
		return menuModel.getKeys();
	}

	public List getEnemies()
	{
		return menuModel.getValues();
	}

	/** The track of a slider. */
	public List getEvents()
	{
		return trackLayers;
	}

	public List getEffects()
	{
		return trackSpecs;
	}

	/** The thumb of a slider. */
	public List getPowerups()
	{
		return thumbLayers;
	}

	public List getLabels()
	{
		return thumbSpecs;
	}

	/** The black text fields. */
	public List getSounds()
	{
		return textFieldStyles.getBlackStyles();
	}

	public List getMarkers()
	{
		return textFieldStyles.getSpacing();
	}

	/** The icons of the main menu entries and the locks drawn over those not open yet. */
	public List getTriggers()
	{
		return menuIcons;
	}

	public List getHazards()
	{
		return menuLocks;
	}

	/** The header of a list. */
	public List getPaths()
	{
		return headerLayers;
	}

	public List getRegions()
	{
		return headerSpecs;
	}

	/** The cells of a table. */
	public List getLinks()
	{
		return cellLayers;
	}

	public List getGroups()
	{
		return cellSpecs;
	}

	/** The check boxes. */
	public List getRays()
	{
		return checkLayers;
	}

	public List getSegments()
	{
		return checkSpecs;
	}

	public List getSecondaryRays()
	{
		return checkedLayers;
	}

	/** The plain labels. */
	public List getBlocks()
	{
		return labelLayers;
	}

	public List getLevels()
	{
		return labelSpecs;
	}

	public ImageRegion getCamera()
	{
		return infoIcon;
	}

	public ImageRegion getViewport()
	{
		return errorIcon;
	}

	public ImageRegion getOrigin()
	{
		return sortArrow;
	}

	public ImageRegion getCanvas()
	{
		return removeIcon;
	}

	public ImageRegion getBackground()
	{
		return backgroundImage;
	}

	public ImageRegion getForeground()
	{
		return joinChatIcon;
	}

	public ImageRegion getOverlay()
	{
		return overlayImage;
	}

	public ImageRegion getHandle()
	{
		return joinServerIcon;
	}

	public LayoutContainer getWorld()
	{
		return panelBackground;
	}

	public LayoutContainer getSpawns()
	{
		return panelBorder;
	}

	/** The border of a text field, coloured by its state. */
	public LayoutContainer getExits()
	{
		return textFieldStyles.getColorStyle();
	}

	public LayoutContainer getHud()
	{
		return dialogBackground;
	}

	public LayoutContainer getLayout()
	{
		return spacer;
	}

	/** The spec of a layer that fills its cell. */
	public LayoutLevels getPhysics()
	{
		return fillSpec;
	}

	/** Text in front of a plain one: hover and values. */
	public RgbaColor getBounds()
	{
		// The same colour that selected rows are filled with.
		return RgbaColor.HIGHLIGHT;
	}

	public RgbaColor getDirection()
	{
		return RgbaColor.YELLOW;
	}

	/** Text of what can't be used now. */
	public RgbaColor getVelocity()
	{
		return RgbaColor.GRAY;
	}

	/** The title font. */
	public FontRenderer getPosition()
	{
		return headerFont;
	}

	/** The small font of labels. */
	public FontRenderer getAnchor()
	{
		return labelFont;
	}

	/** The font of most text. */
	public FontRenderer getCenter()
	{
		return defaultFont;
	}

	/**
	 * The look is loaded in the constructor, so an observer added later is told at once.
	 */
	public void addObserver(GameObserver observer)
	{
		// Adding the same observer twice keeps two entries and calls themeLoaded again;
		// removeObserver drops one entry per call.
		observers.add(observer);
		observer.themeLoaded(this);
	}

	public void removeObserver(GameObserver observer)
	{
		observers.remove(observer);
	}

	/** The height of a line of the font of most text. */
	public int getScore()
	{
		// Read from the font on every call.
		return defaultFont.getLineHeight();
	}

	/** The scroll bars. */
	public ContentRegistry getState()
	{
		return scrollBar;
	}

	public ContentRegistry getStatus()
	{
		return darkScrollBar;
	}

	public UiSounds getController()
	{
		return sounds;
	}

	public ListPair getInput()
	{
		return buttonTheme;
	}

	public ListPair getOutput()
	{
		return blackButtonTheme;
	}

	public ListPair getHandler()
	{
		return menuButtons;
	}

	public Drawable getLeftHand()
	{
		return windowPanel;
	}

	public Drawable getRightHand()
	{
		return miniWindow;
	}
}
