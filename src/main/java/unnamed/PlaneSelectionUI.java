/*
 * Builds the plane selection overlay and tracks which plane buttons are locked, not owned or new.
 * createWidgets makes the panel, title label, two random buttons and an invisible escape button.
 * setPlanes then rebuilds ten plane buttons, attaches their listeners and positions them in two
 * rows of five, with the random pair in a row after them. refreshIcons recomputes icon positions
 * into four lists from the loadouts and unlock state. selectPlane replaces the highlight and perk
 * tooltip for the chosen button, and showPlaneDetail swaps the overlay for a detail panel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlaneSelectionUI
{
	public static final RgbaColor BACKGROUND_COLOR = new RgbaColor(0f, 0f, 0f, 0.7f);
	
	Game game;
	ProjectResources resources;
	GameControls renderer;
	UiWindow panel;
	private ElementFactory content;
	/**
	 * Must hold exactly ten entries, which setPlanes enforces; plane button i is built from entry
	 * i.
	 */
	private Selection[] planeConfigs;
	/**
	 * Holds only the ten plane buttons, in planeConfigs order. The random buttons are kept
	 * separately, so an index here is also the loadout index read by isLocked, isOwned and
	 * isNewUnlockable.
	 */
	List planeButtons = new ArrayList();
	SpinnerPanel randomAllButton, randomCustomButton;
	
	SelectionListener listener;
	
	//icon positions
	List unlockPositions = new ArrayList();
	/**
	 * Gets one level for each entry added to unlockPositions, in the same order, so the two lists
	 * stay parallel.
	 */
	List lockedLevelIds = new ArrayList();
	List newUnlockablePositions = new ArrayList();
	List lockPositions = new ArrayList();
	
	FontRenderer font;
	ImageRegion lockIcon;
	ImageRegion newIcon;
	ImageRegion fullGameIcon;
	/**
	 * Scale that fits the lock icon to 50 wide or 75 tall; refreshIcons divides icon coordinates
	 * by it.
	 */
	float iconScale;
	
	TextInputField escButton;

	protected HangarPanel planeDetail;
	protected PlaneActionMenu perkTooltip;
	protected SceneOverlay highlight;
	private TextPanel selectPlaneLabel;
	private RegistrationDialog tooltip;
	
	public PlaneSelectionUI(Game game, SelectionListener listener, Selection ... planes)
	{
		this.game = game;
		this.resources = game.getResources();
		InputState input = game.getInput();
		// The secondary network setting is the GameControls object later passed to each perk
		// tooltip.
		this.renderer = input.getClient().getOptions().getNetworkSettings().getSecondary();
		this.listener = listener;
		
		// Stored here first, then validated and stored again by setPlanes.
		planeConfigs = planes;
		
		// createWidgets must run first: setPlanes adds buttons to content, and positionPlanes
		// reads selectPlaneLabel and the random buttons it creates.
		createWidgets();
		setPlanes(planes);
	}
	
	private void layoutPlanes()
	{
		//add listeners
		for(int i = 0; i < planeButtons.size(); i++)
		{
			// Each handler receives its button's list index, which is also its loadout slot.
			int index = i;
			final SpinnerPanel button = (SpinnerPanel)planeButtons.get(i);
			button.setListener(new ToggleButtonHandler(this, index, button));
		}
		
		//special buttons
		randomCustomButton.setListener(new MenuButtonListener(this));
		randomAllButton.setListener(new RandomAllButtonListener(this));
	}
	
	private void createWidgets()
	{
		ProjectResources res = game.getResources();
		newIcon = res.getTexture("images/experience_system/new_unlockable.png");
		lockIcon = res.getTexture("images/altitude_ui_images/lock.png");
		fullGameIcon = res.getTexture("images/death_messages/get_full_game.png");
		
		iconScale = 1.0f;
		// Example: a 100x80 lock icon is wider than tall, so iconScale = 50 / 100 = 0.5; an 80x100
		// icon gives 75 / 100 = 0.75.
		if(lockIcon.getWidth() > lockIcon.getHeight())
			iconScale = 50.0f / (float)(lockIcon.getWidth());
		else
			iconScale = 75.0f / (float)(lockIcon.getHeight());

		panel = new OverlayMenu(this, null);
		panel.setStrictNavigation(true);
		panel.setZOrder(21474796);
		panel.reset(true);
		
		content = new ElementFactory();
		content.addChild(new StateImageBorder(BACKGROUND_COLOR), new LayoutLevels());
		panel.addChild(content);
		
		//special buttons
		randomAllButton = new SpinnerPanel(game, Selection.ALL_RANDOM, 19);
		randomAllButton.setSize(175, 140);
		randomAllButton.showTooltip("Random All: selects a completely random plane/perk combination every time you spawn",
				randomAllButton, UiEventType.FOCUSED);
		content.addChild(randomAllButton);
		
		randomCustomButton = new SpinnerPanel(game, Selection.CONFIG_RANDOM, 46);
		randomCustomButton.setSize(175, 140);
		randomCustomButton.showTooltip("Random Custom: selects one of your preconfigured custom classes every time you spawn",
						randomCustomButton, UiEventType.FOCUSED);
		randomCustomButton.getTooltip().setAlignLeft(true);
		content.addChild(randomCustomButton);
		
		//create text renderer
		font = loadFont(resources);
		
		//create the "Select Plane" label
		FontRenderer titleFont = resources.loadData(FontType.TITLE);
		String localString = "Select Plane";
		selectPlaneLabel = new TextPanel(localString, titleFont, RgbaColor.RED);
		content.addChild(selectPlaneLabel);
		
		// Content is sized from the panel before any position is derived from that size.
		content.setSize(panel.getSize());
		// Centers the panel in a 1024x768 area: an 800x600 panel lands at (112, 84).
		panel.setPosition((1024 - panel.getWidth()) / 2, (768 - panel.getHeight()) / 2);
		
		//invisible button that handles the escape key
		escButton = new TextInputField("escButton");
		escButton.setVisible(false);
		escButton.setEscapeEnabled(true);
		escButton.setListener(new DisableOnClickListener(this));
		content.addChild(escButton);
	}
	
	public static FontRenderer loadFont(ProjectResources resources)
	{
		return resources.loadData(FontType.BODY);
	}

	
	protected void showPlaneDetail(SpinnerPanel button)
	{
		planeDetail = new HangarPanel(game, button.getSelection(), button, false,
				new PlaneDetailHandler(this, button));
				
		// setVisible(false) deactivates planeDetail, which already refers to the new panel, so
		// setActive(true) must come after it.
		setVisible(false);
		planeDetail.setActive(true);
		planeDetail.flushInput();
	}
	
	/**
	 * True only when a detail panel exists and reports isReady; one that exists but is not ready
	 * counts as absent.
	 */
	public boolean hasPlaneDetail()
	{
		if(planeDetail == null)
			return false;
		else if(planeDetail.isReady())
			return true;
	
		return false;
	}
	
	public boolean isPlaneDetailActionShown()
	{
		// Needs a ready detail panel whose UnlockMenu listener exists and has focus; a null
		// listener gives false.
		if(!hasPlaneDetail())
			return false;
		
		UnlockMenu unlockMenu = planeDetail.getListener();
		if(unlockMenu != null)
		{
			if(unlockMenu.hasFocus())
				return true;
		}
		
		return false;
	}
	
	public HangarPanel getPlaneDetail()
	{
		return planeDetail;
	}
	

	public boolean isPerkTooltipShown()
	{
		if(perkTooltip == null)
			return false;
		
		if(perkTooltip.isRootShowing())
			return true;
		else
			return false;
	}
	
	public boolean isShown()
	{
		// A ready detail panel counts as shown even though showPlaneDetail hides the main panel.
		if(panel.isVisible() || hasPlaneDetail())
			return true;
		
		return false;
	}
	
	public boolean showPanel()
	{
		return panel.requestFocus();
	}
	
	public void setVisible(boolean visible)
	{
		// Hiding also deactivates the detail panel and hides the perk tooltip and highlight;
		// showing requests focus and recomputes icon positions from the current unlock state.
		panel.setVisible(visible);
		
		if(tooltip != null)
			tooltip.setVisibleState(false);
		
		if(visible)
		{
			showPanel();
			refreshIcons();
		}
		else
		{
			if(planeDetail != null)
				planeDetail.setActive(false);
			if(perkTooltip != null)
				perkTooltip.setVisible(false);
			
			//hide the selected plane highlight
			if(highlight != null)
				highlight.setVisible(false);
		}
	}
	
	public void setPlanes(Selection[] planes)
	{
		// positionPlanes puts indices 0 to 4 in one row and the rest in the next, so any other
		// count is rejected before any button changes.
		if(planes.length != 10)
		{
			throw new IllegalArgumentException("PlaneSelectionUI requires 10 plane configurations.");
		}
		
		this.planeConfigs = planes;
			
		// Buttons must exist before listeners are attached and before positionPlanes reads their
		// sizes.
		rebuildPlaneButtons();
		
		layoutPlanes();
		positionPlanes();
	}
	
	private void positionPlanes()
	{
		int width = panel.getClientSize().width;
		int height = panel.getClientSize().height;
		
		int planeRow = 0;
		int planeCol = 0;

		// Label is horizontally centered and placed 130 below the client height in y, less its own
		// height.
		int selectPlaneLabelX = (width - selectPlaneLabel.getWidth()) / 2;
		int selectPlaneLabelY = height - selectPlaneLabel.getHeight() - 130;
		selectPlaneLabel.setPosition(selectPlaneLabelX, selectPlaneLabelY);
		
		// Centers five button widths: with a client width of 1000 and 175-wide buttons, (1000 -
		// 875) / 2 = 62.
		int buttonRowX =  (width - ((SpinnerPanel)planeButtons.get(0)).getWidth() * 5) / 2;
		int buttonX =  buttonRowX;
		// Each row is one button height lower in y than the one before: plane buttons 0 to 4, then
		// 5 to 9, then the random pair.
		int buttonY = selectPlaneLabelY - ((SpinnerPanel)planeButtons.get(0)).getHeight();
		for(int i = 0; i < 5; i++)
		{
			SpinnerPanel button = (SpinnerPanel)planeButtons.get(i);
			button.setPosition(buttonX, buttonY);
			
			buttonX += button.getWidth();
		}
		
		buttonY -= ((SpinnerPanel)planeButtons.get(0)).getHeight();
		buttonX = buttonRowX;
		for(int i = 5; i < planeButtons.size(); i++)
		{
			SpinnerPanel button = (SpinnerPanel)planeButtons.get(i);
			button.setPosition(buttonX, buttonY);
			
			buttonX += button.getWidth();
		}
			
		//random buttons centered
		buttonY -= ((SpinnerPanel)planeButtons.get(0)).getHeight();
		// Both random buttons are 175 wide like the plane buttons, so using the plane width
		// centers the pair.
		buttonX = (width - ((SpinnerPanel)planeButtons.get(0)).getWidth() * 2) / 2;
		randomCustomButton.setPosition(buttonX, buttonY);
		buttonX += randomCustomButton.getWidth();
		randomAllButton.setPosition(buttonX, buttonY);
		
		// Icon positions come from button positions, so they are recomputed after every layout.
		refreshIcons();
	}


	//checks for the locked status, then ownership, then new unlocks
	void refreshIcons()
	{
		// Lists are rebuilt from scratch; each button adds to at most one of them, tested in the
		// order locked, not owned, new.
		unlockPositions.clear();
		newUnlockablePositions.clear();
		lockPositions.clear();
		lockedLevelIds.clear();
		
		for(int i = 0; i < planeButtons.size(); i++)
		{
			SpinnerPanel button = (SpinnerPanel)planeButtons.get(i);
			// Re-enabling first lets a button that is no longer locked become clickable again.
			button.setEnabled(true);
			int x = button.getPosition().x;
			
			if(isLocked(i))
			{
				// Example: x 100, a 100-wide lock icon and iconScale 0.5 give (100 + 40) / 0.5 =
				// 280, plus a 175 button width gives 455.
				int centerX = (int)((x + (float)lockIcon.getWidth() / 2.5f) / iconScale) + button.getWidth();
				
				int baseY = button.getPosition().y + button.getHeight();
				// The inner int cast truncates before the division by iconScale.
				int centerY = (int)((int)(baseY - (float)lockIcon.getHeight() * iconScale / 2.0f) / iconScale);
				unlockPositions.add(new IntPoint(centerX, centerY));
				button.setEnabled(false);
				
				// The level comes from the selection's red perk item, not from the plane item that
				// isLocked tests.
				Unlockable unlockable = button.getSelection().getRedPerkItem();
				lockedLevelIds.add(unlockable.getLevel());
			}
			else if(!isOwned(i))
			{
				// Puts the full-game icon at the button's bottom-right corner, shifted by 10 in x
				// and 15 in y.
				int centerX = button.getPosition().x + button.getWidth() - fullGameIcon.getWidth() + 10;
				int centerY = button.getPosition().y + button.getHeight() - fullGameIcon.getHeight() + 15;
				lockPositions.add(new IntPoint(centerX, centerY));
			}
			else if(isNewUnlockable(i))
			{
				// The new icon sits flush with the button's bottom-right corner.
				int newX = button.getPosition().x + button.getWidth() - newIcon.getWidth();
				int newY = button.getPosition().y + button.getHeight() - newIcon.getHeight();
				newUnlockablePositions.add(new IntPoint(newX, newY));
			}
		}
	}
	
	boolean isOwned(int i)
	{
		// Button index i is used directly as a loadout index. The random buttons are not in
		// planeButtons and are never checked.
		Selection[] slots = game.getClientState().getLoadouts();
		Unlockable unlockable = slots[i].getPlaneItem();
		
		// A plane counts as owned when canUnlock returns true for its plane item.
		return game.getUnlocks().canUnlock(unlockable);
	}
	boolean isLocked(int i)
	{
		Selection[] slots = game.getClientState().getLoadouts();
		
		Unlockable unlockable = slots[i].getPlaneItem();
		
		return !game.getUnlocks().isUnlocked(unlockable);
	}
	
	boolean isNewUnlockable(int i)
	{
		Selection[] slots = game.getClientState().getLoadouts();
		Unlockable unlockable = slots[i].getPlaneItem();
		
		//the "new" icon is drawn for newly unlocked items
		return game.getClientState().getPendingPerks().contains(unlockable);
	}

	
	/**
	 * Regenerates the plane buttons, keeping the focus on the previously focused one.
	 */
	private void rebuildPlaneButtons()
	{
		//re-set the focus
		int focusedPlaneId = -1;
		// Only a button focused while the panel is visible is remembered; if several report focus,
		// the last index wins.
		for(int j = 0; j < planeButtons.size(); j++)
		{
			SpinnerPanel plane = (SpinnerPanel)planeButtons.get(j);
			
			if(plane != null && plane.isFocused()
					&& panel != null && panel.isVisible())
			{
				focusedPlaneId = j;
			}
			
			// Old buttons are detached from content before the list is cleared, so none stay on
			// screen.
			content.removeChild(plane);
		}
		
		planeButtons.clear();
		
		for(int i = 0; i < planeConfigs.length; i++)
		{
			// Plane buttons get 2 to 11 as their third argument; the random buttons use 19 and 46.
			SpinnerPanel button = new SpinnerPanel(game, planeConfigs[i], 2 + i);
			planeButtons.add(button);
			button.setSize(175, 140);
			content.addChild(button);
			
			//re-select
			if(i == focusedPlaneId)
			{
				button.requestFocus();
			}
		}
	}

	
	public void showButton(int index)
	{
		// 1000 and 1001 address the random buttons; any other value is a planeButtons index, and
		// List.get throws IndexOutOfBoundsException outside 0 to 9.
		if(index == 1000)
			randomCustomButton.requestFocus();
		else if(index == 1001)
			randomAllButton.requestFocus();
		else
			((SpinnerPanel)planeButtons.get(index)).requestFocus();
	}
	
	/**
	 * Stays -1 until selectPlane runs, and becomes -1 again when a random button is selected,
	 * since indexOf finds neither random button in planeButtons.
	 */
	private int selectedIndex = -1;
	
	/**
	 * Returns the index of the last selected plane button, or -1.
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	//toggles the standard selection
	void selectPlane(SpinnerPanel button)
	{
		selectedIndex = planeButtons.indexOf(button);
		
		// The previous highlight is hidden before being replaced.
		if(highlight != null)
			highlight.setVisible(false);
		
		highlight = new SceneOverlay(button);
		highlight.setVisible(true);
		highlight.isVisible();
		highlight.setOffset(button.getAbsolutePosition());
		
		//create a new perk tooltip
		boolean showLegend = (button.getSelection() != Selection.ALL_RANDOM &&
				button.getSelection() != Selection.CONFIG_RANDOM);
		perkTooltip = new PlaneActionMenu(showLegend, resources, renderer, new ItemActions(this, button));
		
		perkTooltip.update();
		
		int x = button.getAbsolutePosition().x + button.getWidth();
		//must subtract the tooltip height
		int y = button.getAbsolutePosition().y + button.getHeight() - perkTooltip.getSize().height;
		
		// Example: button at x 800, 175 wide, tooltip 200 wide, panel 1024 wide: 975 + 200 = 1175
		// > 1024, so x becomes 800 - 200 = 600.
		if(x + perkTooltip.getSize().width > panel.getWidth())
		{
			//put it to the left
			x = button.getAbsolutePosition().x - perkTooltip.getSize().width;
		}
		
		perkTooltip.setPosition(x, y);
	}
	
	void showHelpDialog(SpinnerPanel button)
	{
		// Each call makes, shows and focuses a new panel.
		DemoBuyNowPanel helpPanel = new DemoBuyNowPanel(null, game);
		helpPanel.setVisible(true);
		helpPanel.requestFocus();
	}
}
