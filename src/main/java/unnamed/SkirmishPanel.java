/*
 * Skirmish setup window with a Play button, a hardcore toggle, a difficulty selector and a map
 * selector laid out as rows inside a framed content element. The constructor builds the controls,
 * fills the map list, gives labels and selectors uniform sizes, lays out, sizes the window to its
 * preferred size, lays out again and only then attaches listeners. Every later setVisible call
 * re-reads the map folder and resets the selections from the game settings. The selectors and
 * toggle are package-visible so that the listener classes can read them.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SkirmishPanel extends UiWindow {
	private ElementFactory content;
	/**
	 * Labels whose sizes are made equal, so the controls beside them line up at one x.
	 */
	private List labels = new ArrayList();
	/**
	 * Selectors whose sizes are made equal; the hardcore toggle is in neither list and keeps its
	 * own size.
	 */
	private List comboBoxes = new ArrayList();
	private TextPanel mapLabel;
	private TextPanel difficultyLabel;
	private TextPanel hardcoreLabel;
	ListPanel mapSelector;
	ListPanel difficultySelector;
	ToggleButton hardcoreCheckBox;
	private TextInputField playButton;
	MainMenuPanel host;

	public SkirmishPanel(MainMenuPanel host) {
		super((UiWindow) null, "Skirmish");
		this.host = host;
		this.setSizePolicy(Alignment.RIGHT);
		this.setCloseButtonVisible(true);
		this.createControls();
		this.refreshMapList();
		this.equalizeAllSizes();
		// First layout places the children so the preferred size can be measured. After setSize
		// resizes content, the layout runs again because the Play button is centered on the
		// content width.
		this.layoutTitleBar();
		this.setSize(this.getPreferredSize());
		this.layoutTitleBar();
		// Listeners are attached only after the initial map, difficulty and hardcore values have
		// been set.
		this.createChildren();
	}

	private void createChildren() {
		this.playButton.setListener(new SkirmishResultListener(this));
		this.difficultySelector.setListener(new SkirmishDifficultyListener(this));
		this.hardcoreCheckBox.setListener(new ToggleClickListener(this));
	}

	@Override
	public boolean requestFocus() {
		// Returns the window's own focus result but then moves focus onto the Play button.
		boolean focused = super.requestFocus();
		this.playButton.requestFocus();
		return focused;
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// content is null until createControls runs, including while the superclass constructor
		// runs, so calls before then only do the superclass part.
		if (this.content == null) {
			return;
		}

		this.content.setSize(this.getClientSize());
	}

	/**
	 * Centers Play on the top row, then stacks the hardcore, difficulty and map rows below it,
	 * each control placed one spacing past its label. For example, with a content width of 300 and
	 * a 100-wide button, the button sits at x 100.
	 */
	private void layoutTitleBar() {
		int x = 0;
		int y = 0;
		int buttonX = (this.content.getContentSize().width - this.playButton.getWidth()) / 2;
		this.playButton.setPosition(buttonX, y);
		y += this.playButton.getHeight() + ServiceLocator.getSpacing();
		this.hardcoreLabel.setPosition(x, y);
		x += this.hardcoreLabel.getWidth() + ServiceLocator.getSpacing();
		this.hardcoreCheckBox.setPosition(x, y);
		y += this.hardcoreCheckBox.getHeight() + ServiceLocator.getSpacing();
		x = 0;
		this.difficultyLabel.setPosition(x, y);
		x += this.difficultyLabel.getWidth() + ServiceLocator.getSpacing();
		this.difficultySelector.setPosition(x, y);
		y += this.difficultySelector.getHeight() + ServiceLocator.getSpacing();
		x = 0;
		this.mapLabel.setPosition(x, y);
		x += this.mapLabel.getWidth() + ServiceLocator.getSpacing();
		this.mapSelector.setPosition(x, y);
		y += this.mapSelector.getHeight() + ServiceLocator.getSpacing();
	}

	private void equalizeAllSizes() {
		equalizeSizes(this.labels);
		equalizeSizes(this.comboBoxes);
	}

	/**
	 * Width and height maxima are taken independently, so (80,20) and (60,30) both become (80,30);
	 * an empty list changes nothing.
	 */
	private static final void equalizeSizes(List widgets) {
		Dimension max = new Dimension();

		for (int i = 0; i < widgets.size(); ++i) {
			if (((Widget) widgets.get(i)).getPreferredSize().width > max.width) {
				max.width = ((Widget) widgets.get(i)).getPreferredSize().width;
			}

			if (((Widget) widgets.get(i)).getPreferredSize().height > max.height) {
				max.height = ((Widget) widgets.get(i)).getPreferredSize().height;
			}
		}

		for (int i = 0; i < widgets.size(); ++i) {
			((Widget) widgets.get(i)).setSize(max);
		}

	}

	private void createControls() {
		this.content = new ElementFactory();
		// Background and border are added first, before any control, under their own layout
		// levels.
		this.content.addChild(ServiceLocator.createBackground(), new LayoutLevels(0, 0, 0));
		this.content.addChild(ServiceLocator.createBorder(), new LayoutLevels(1, 1, 5));
		this.addChild(this.content);
		this.playButton = new TextInputField("Play");
		this.playButton.setMnemonic(Character.valueOf('P'));
		this.playButton.setKeyInputEnabled(true);
		this.content.addChild(this.playButton);
		this.mapLabel = new TextPanel("Map: ");
		this.content.addChild(this.mapLabel);
		this.labels.add(this.mapLabel);
		this.difficultyLabel = new TextPanel("Difficulty: ");
		this.content.addChild(this.difficultyLabel);
		this.labels.add(this.difficultyLabel);
		// Starts empty; refreshMapList fills it.
		this.mapSelector = new ListPanel(new Object[0]);
		this.content.addChild(this.mapSelector);
		this.comboBoxes.add(this.mapSelector);
		this.difficultySelector = new ListPanel(Difficulty.values());
		this.content.addChild(this.difficultySelector);
		this.comboBoxes.add(this.difficultySelector);
		this.hardcoreLabel = new TextPanel("Hardcore: ");
		this.content.addChild(this.hardcoreLabel);
		this.labels.add(this.hardcoreLabel);
		this.hardcoreCheckBox = new ToggleButton("");
		this.content.addChild(this.hardcoreCheckBox);
		// The same tooltip is attached to the label and the toggle, both pointing at the toggle,
		// so hovering either shows it.
		this.hardcoreCheckBox.showTooltip("In hardcore mode damage from wall collisions is greatly increased",
				this.hardcoreCheckBox, UiEventType.MOUSE_OVER);
		this.hardcoreLabel.showTooltip("In hardcore mode damage from wall collisions is greatly increased",
				this.hardcoreCheckBox, UiEventType.MOUSE_OVER);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Skips the refresh while the controls do not yet exist; otherwise every show or hide
		// rescans the maps.
		if (this.content == null) {
			return;
		}

		this.refreshMapList();
	}

	private void refreshMapList() {
		// Each map file becomes its path relative to the maps folder, reduced to its base name.
		List files = FileUtils.listFiles(Game.mapsDir, new SkirmishMapFilter(this), true);
		List names = new ArrayList(files.size());

		for (int i = 0; i < files.size(); ++i) {
			String relative = FileUtils.relativePath(Game.mapsDir, (File) files.get(i));
			String name = FileUtils.getBaseName(relative);
			names.add(name);
		}

		String[] mapNames = (String[]) names.toArray(new String[names.size()]);
		this.mapSelector.setItems(mapNames);
		// With no map files the selector is left empty and no map is selected.
		if (mapNames.length > 0) {
			Set knownMaps = this.host.getOwnerState().getOfficialMaps().keySet();
			List candidates = new ArrayList();
			String[] allNames = mapNames;
			int length = mapNames.length;

			for (int i = 0; i < length; ++i) {
				String mapName = allNames[i];
				// Only names with one of the three prefixes that are also official maps qualify.
				// With ["ffa_x", "custom"] and ffa_x official, ffa_x is always picked; with no
				// match, the first listed name is used.
				boolean isGameMode = mapName.startsWith("ball_") || mapName.startsWith("ffa_") || mapName.startsWith("tbd_");
				if (isGameMode && knownMaps.contains(mapName)) {
					candidates.add(mapName);
				}
			}

			if (candidates.size() == 0) {
				candidates.add(mapNames[0]);
			}

			String selected = (String) candidates.get(MathUtils.randomInt(candidates.size()));
			this.mapSelector.setSelectedItem(selected);
		}

		// Difficulty and the hardcore toggle are reset from the game settings on every refresh, so
		// choices made in the window do not survive reopening unless they were saved there; the
		// toggle takes its state from the settings' isCaseSensitive flag.
		this.difficultySelector.setSelectedItem(this.host.owner.getOptions().getGameSettings().getLevel());
		this.hardcoreCheckBox.setToggled(this.host.owner.getOptions().getGameSettings().isCaseSensitive());
	}
}
