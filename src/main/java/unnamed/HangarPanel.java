/*
 * Builds and lays out the hangar overlay for editing a plane selection: a header window holding a
 * plane preview panel, three perk rows and a Done footer, plus a title bar with an embedded plane
 * editor and a translucent dimmer. The constructor creates the components, sizes them, stacks
 * them, binds listeners and then computes badge points, in that order, because each step relies on
 * sizes or positions set by the step before. setActive shows or hides the three windows together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Visual configuration & status control panel.
 * 
 */
public class HangarPanel {
  
  private static final Logger LOG = Logger.getLogger(HangarPanel.class);
  public static final RgbaColor COLOR_WARM = new RgbaColor(-4596749);
  public static final RgbaColor COLOR_COOL = new RgbaColor(-14984314);
  public static final RgbaColor COLOR_DARK = new RgbaColor(-16478745);
  public static final RgbaColor DEFAULT_COLOR = CustomizationButtonPanel.NORMAL_FILL;
  /**
   * Used as the x coordinate of every stacked element in layoutRows.
   */
  private static final int baseY = ServiceLocator.getContentX();

  Game game;
  /**
   * Clone taken at construction; the preview, the perk rows and the badge lookup read this copy,
   * while the embedded editor works on plane.
   */
  Selection planeCopy;
  Selection plane;
  GameControls assets;
  UiWindow header;
  private ElementFactory rootGroup;
  CustomizationButtonPanel listPanel;
  PlaneStatsPanel planeIcon;
  /**
   * planeRows and planeInfo are parallel: index i holds a row and the MissionPanel inside it, and
   * bindListeners pairs them up.
   */
  List planeRows = new ArrayList();
  List planeInfo = new ArrayList();
  TextInputField footer;
  TextPanel doneButton;

  private FontRenderer buttonFont;
  protected Callback callback;
  protected UnlockMenu listener;
  boolean editable;

  ImageRegion newUnlockableImage;
  /**
   * Points where new-unlock badges go, rebuilt by updateSlotPositions; each panel contributes at
   * most one.
   */
  List slotPositions = new ArrayList();
  UiWindow titleBar;
  ElementFactory titleContainer;
  TextPanel titleLabel;
  ElementFactory subtitleContainer;
  private SpinnerPanel parentPanel;
  SpinnerPanel planeEditor;
  
  UiWindow dimmer;
  

  /**
   * Constructs a new hangar panel.
   * 
   * @param game game data
   * @param currentPlane plane selection to edit
   * @param planeEditorPanel panel whose settings the embedded plane editor copies
   * @param editable whether the plane list is activated when shown
   * @param listener callback
   */
  public HangarPanel(Game game, Selection currentPlane, SpinnerPanel planeEditorPanel, boolean editable, Callback listener) {
    super();
    this.game = game;
    this.planeCopy = currentPlane.clone();     // 'old' plane
    this.parentPanel = planeEditorPanel;
    this.plane = currentPlane;        // plane data
    assets = game.getOptions().getNetworkSettings().getSecondary();
    this.callback = listener;
    this.editable = editable;
    initComponents();
    positionElements();
    layoutRows();

    bindListeners();
    updateSlotPositions();
  }

  private void layoutRows() {
    // same offset for everything
    final int x = baseY;
    // The footer goes first, 5 below zero; each later element starts where the previous one ends,
    // minus an overlap.
    int y = -5;
    footer.setPosition(x, y);

    // rows are stacked upwards and overlap slightly
    final int overlap = 10;
    // E.g. a footer height of 40 gives y = -5 + 40 - 10 = 25 for the last row; a 60-high row then
    // moves y to 70 for the next one.
    y += footer.getHeight() - overlap;
    // Rows are walked from last to first, so row 0 gets the largest y of the three and the list
    // panel lies beyond it.
    for (int i = planeRows.size()-1; i >= 0; i--) {
      CustomizationButtonPanel p = (CustomizationButtonPanel) planeRows.get(i);
      p.setPosition(x, y);
      y += p.getHeight() - 15;
    }
    listPanel.setPosition(x, y);
    y += listPanel.getHeight() - 15;

    // The header and root group are resized only after every child has been placed.
    header.setSize(header.getPreferredSize());
    rootGroup.setSize(header.getClientSize());
  }

  void updateSlotPositions() {
    // Needs round state to read the player's level; without it the old points stay unchanged and a
    // warning is logged.
    if (!game.hasRoundState()) {
      LOG.warn("Skipping set new image positions; invalid state");
      return;
    }
    
    slotPositions.clear();
    ExperienceLevel level = game.getLevelState().getLevel();

    List planeSlots = (List) Catalog.byType.get(TrophyType.PLANE);
    // The list panel is checked against the unlockables listed under TrophyType.PLANE; its point
    // is the panel's x and its y + height - badge height.
    addSlotIfValid(level, planeSlots,
        listPanel.getPosition().x, listPanel.getPosition().y + listPanel.getHeight() -
               newUnlockableImage.getHeight());
    for (int i=0; i<planeRows.size(); i++) {
      List unlockables;
      // Row 0 uses the perks listed for planeCopy's plane, row 1 the green perks, and rows 2 and
      // above the blue perks.
      if (i == 0) {
        // first row holds the weapons of the plane type
        unlockables = (List) Catalog.planePerks.get(planeCopy.getPlane());
      } else if (i == 1) {
        unlockables = (List) Catalog.byType.get(TrophyType.PERK_GREEN);
      } else {
        unlockables = (List) Catalog.byType.get(TrophyType.PERK_BLUE);
      }
      CustomizationButtonPanel row = (CustomizationButtonPanel) planeRows.get(i);
      addSlotIfValid(level, unlockables,
          row.getPosition().x, row.getPosition().y + row.getHeight() -
                     newUnlockableImage.getHeight());
    }
  }
  
  private void addSlotIfValid(ExperienceLevel level, List unlockables, int rowX, int rowY) {
    for (Unlockable u : (List<Unlockable>) unlockables) {
      if (Catalog.isNewUnlock(level, u)) {
        slotPositions.add(new IntPoint(rowX, rowY));
        // One new unlockable is enough; the rest of the list is not checked, so a panel never gets
        // two points.
        break;
      }
    }
  }

  private void positionElements() {
    listPanel.setSize(listPanel.getPreferredSize());
    for (CustomizationButtonPanel p : (List<CustomizationButtonPanel>) planeRows) {
      p.setSize(p.getPreferredSize());
    }
    // Needs row 0 to exist; the footer takes its width and half its height.
    footer.setSize((((CustomizationButtonPanel) planeRows.get(0)).getSize()).width, ((CustomizationButtonPanel) planeRows.get(0)).getSize().height / 2);
    // Recentres the Done text now that the footer has its final size, replacing the position set
    // in initComponents.
    doneButton.setPosition((footer.getSize().width - doneButton.getWidth()) / 2, (footer.getSize().height - doneButton.getHeight() ) / 2);
    
    titleLabel.setSize(titleLabel.getPreferredSize());
    // titleLabel is sized first because the editor is placed just right of its width.
    planeEditor.setPosition(titleLabel.getWidth(), 0);
    
    // Sized after the editor is added and placed; the label's vertical centring below depends on
    // this height.
    subtitleContainer.setSize(subtitleContainer.getPreferredSize());
    subtitleContainer.setPosition(35, 0);
    
    titleLabel.setPosition(0, (subtitleContainer.getSize().height - titleLabel.getHeight()) / 2);

    // The bar gets 20 extra height and sits at x -35, the negative of the subtitle container's x;
    // its y is 768 - height + 75.
    titleBar.setSize(titleBar.getPreferredSize().width, titleBar.getPreferredSize().height + 20);
    titleContainer.setSize(titleBar.getClientSize());
    titleBar.setPosition(-35, 768 - titleBar.getHeight() + 75);
  }
  
  /**
   * Maps the plane type to a Team colour: BIPLANE red, BOMBER azure, EXPLODET blue, LOOPY orange,
   * MIRANDA green, any other type red; either random flag overrides this with purple, e.g. a
   * random BOMBER yields PURPLE.
   */
  public static Team resolveIcon(Selection plane) {
    Team icon = Team.RED;
    switch (plane.getPlane()) {
      case BIPLANE:
        icon = Team.RED;
        break;
      case BOMBER:
        icon = Team.AZURE;
        break;
      case EXPLODET:
        icon = Team.BLUE;
        break;
      case LOOPY:
        icon = Team.ORANGE;
        break;
      case MIRANDA:
        icon = Team.GREEN;
        break;
    }

    if (plane.isAllRandom() || plane.isConfigRandom()) {
      icon = Team.PURPLE;
    }
    return icon;
  }
  
  public Selection getPlaneCopy() {
    return planeCopy;
  }
  
  public UnlockMenu getListener() {
    return listener;
  }

  /**
   * Creates the GUI components and sets their initial layout.
   */
  private void initComponents() {
    newUnlockableImage = game.getResources().getTexture(
        "images/experience_system/new_unlockable.png");

    buttonFont = getTitleFont(game.getResources());

    header = new DirectionalInputHandler(this, null);
    header.setSizePolicy(Alignment.LEFT);

    rootGroup = new ElementFactory();
    header.addChild(rootGroup);

    // The preview plane is built from planeCopy, with its icon colour taken from resolveIcon.
    final Plane p = PlaneType.create(game, planeCopy, 0, resolveIcon(planeCopy));
    planeIcon = new PlaneStatsPanel(game, p);
    listPanel = new SettingsToggle(this, game.getResources());
    listPanel.addChild(planeIcon);
    rootGroup.addChild(listPanel);

    footer = new SilentButton(this, game.getResources());
    doneButton = new TextPanel("Done", buttonFont, COLOR_WARM);
    doneButton.setSize(doneButton.getPreferredSize());
    footer.addChild(doneButton);
    rootGroup.addChild(footer);
    doneButton.setPosition((footer.getWidth() - doneButton.getWidth() - 2 * footer.getPadding().left) / 2,
        (footer.getHeight() - doneButton.getHeight() - 2 * footer.getPadding().top) / 2);
    footer.setEscapeEnabled(true);

    // Row i shows the red, green or blue perk item for i = 0, 1 or 2.
    for (int i=0; i<3; i++) {
      Unlockable unlockable = null;
      if (i == 0) {
        unlockable = planeCopy.getRedPerkItem();
      } else if (i == 1) {
        unlockable = planeCopy.getGreenPerkItem();
      } else if (i == 2) {
        unlockable = planeCopy.getBluePerkItem();
      }
      MissionPanel info = new MissionPanel(game.getResources(), unlockable);
      CustomizationButtonPanel row = new OwnedView(this, game.getResources(), info);
      row.addChild(info);
      rootGroup.addChild(row);
      planeRows.add(row);
      planeInfo.add(info);
    }

    titleBar = new UiWindow(null, "Editing Class");
    titleBar.setSizePolicy(Alignment.LEFT);
    titleBar.setDragEnabled(false);
    titleBar.setFocusable(false);
    titleBar.setMinimumSize(titleBar.getDecorationSize());
    titleBar.setZOrder(header.getZOrder() + 2);
    titleContainer = new ElementFactory();
    titleContainer.addChild(new StateImageBorder(new RgbaColor(0.875f, 0.225f, 0.225f, 1f)), ServiceLocator.getDefaultInsets());
    titleBar.addChild(titleContainer);

    String prefix = "Editing ";
    FontRenderer titleFont = game.getResources().loadData(FontType.BANNER);
    titleLabel = new TextPanel(prefix, titleFont, RgbaColor.WHITE);
    titleLabel.setAutoScroll(false);
    titleLabel.setAlignment(Alignment.CENTER);
    
    subtitleContainer = new ElementFactory();
    subtitleContainer.addChild(titleLabel);
    
    // The editor copies parentPanel's game, key code and size, and edits plane rather than
    // planeCopy.
    planeEditor = new SpinnerPanel(parentPanel.getGame(), plane, parentPanel.getKeyCode());
    planeEditor.setSize(parentPanel.getSize());
    planeEditor.setMinimumSize(planeEditor.getSize());
    planeEditor.setFocusable(false);
    subtitleContainer.addChild(planeEditor);
    subtitleContainer.setFocusable(false);
    
    titleContainer.addChild(subtitleContainer);
    
    // Provisional sizing; layoutRows repeats it once the children are placed.
    header.setSize(header.getPreferredSize());
    rootGroup.setSize(header.getClientSize());
    
    buildDimmer();
  }

  void buildDimmer() {
    dimmer = new ChildUpdateStep(this, null);
    ElementFactory dimmerGroup = dimmer.createChild(0, 0);
    // A black fill at 0.7 alpha covering the dimmer group.
    dimmerGroup.addChild(new StateImageBorder(new RgbaColor(0f, 0f, 0f, 0.7f)), new LayoutLevels(0, 0, 0));
    // The group is sized to the dimmer's client size only after reset(true).
    dimmer.reset(true);
    dimmerGroup.setSize(dimmer.getClientSize());
    dimmer.setFocusable(false);
  }

  /**
   * Binds child GUI components to handler classes.
   */
  private void bindListeners() {
    listPanel.setListener(new ShowPlanePickerListener(this));
    for (int i=0; i<planeRows.size(); i++) {
      final int index = i;
      final CustomizationButtonPanel p = (CustomizationButtonPanel) planeRows.get(i);
      // Each row's listener gets the row's index and the matching MissionPanel from planeInfo.
      final MissionPanel info = (MissionPanel) planeInfo.get(index);
      p.setListener(new PerkPopupListener(this, p, index, info));
    }
    footer.setListener(new ConfirmButtonListener(this));
  }

  public boolean isReady() {
    return header.isVisible();
  }

  /**
   * Shows/hides the header, title bar and dimmer.
   */
  public void setActive(boolean active) {
    header.setVisible(active);
    titleBar.setVisible(active);
    dimmer.setVisible(active);
    if (active) {
      // On activation, focus goes to the header and then to the list panel; the list panel is
      // focused once more only when editable.
      flushInput();

      if (editable) {
        listPanel.requestFocus();
      }
    } else {
      // On hide, a non-null listener is told that it is no longer showing.
      if (listener != null) {
        listener.setShowing(false);
      }
    }
  }

  /**
   * Returns only whether the header accepted focus; the list panel's request runs regardless, so
   * focus ends there if it is granted.
   */
  public boolean flushInput() {
    boolean b = header.requestFocus();
    listPanel.requestFocus();
    return b;
  }

  public static FontRenderer getTitleFont(ProjectResources w) {
    return w.loadData(FontType.TITLE);
  }

  public static FontRenderer getSubtitleFont(ProjectResources w) {
    return w.loadData(FontType.SUBTITLE);
  }
}
