/*
 * Builds and drives a tabbed options dialog: a column of tab and action buttons on the left, and
 * several settings panels on the right that share the same bounds, so visibility alone decides
 * which one shows. Each opening creates a fresh copy of the game's options in currentStyle, while
 * the panels were built from the original defaultStyle. Whether the account and Facebook tabs can
 * be used depends on the game session existing and being ready; the account panel exists only if
 * the session was ready at construction. buildTabs must run before attachListeners and
 * resizeLayout, because both read the fields it sets.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class OptionsScreen {

	Game host;

	ScaledPanel dialog;

	private ElementFactory tabContainer;

	private TextInputField graphicsTab, controlsTab, soundTab, gameplayTab;

	TextInputField accountTab, facebookTab, restoreTab;

	private TextInputField okButton, cancelButton;

	VideoPanel videoPanel;

	ControlOptionsPanel audioPanel;

	SoundOptionsPanel inputPanel;

	GameplayOptions detailPanel;
	
	AccountFormScreen updatePanel;

	FacebookOptionsPanel gamePanel;

	/**
	 * The game's own options object; its sub-settings are handed to every panel when the panels
	 * are built.
	 */
	final ConfigurationBundle defaultStyle;

	/**
	 * Replaced with a new copy of defaultStyle each time the dialog is shown.
	 */
	ConfigurationBundle currentStyle;

	public OptionsScreen(Game game) {
		this.host = game;

		// Retrieve global settings
		defaultStyle = game.getOptions();

		// Construct interface
		buildTabs(defaultStyle);

		// Connect
		attachListeners();

		// Setup the display size
		resizeLayout(1024, 768);
	}

	/**
	 * Panels are hidden and tabs re-enabled on both showing and hiding. Only showing takes a new
	 * working copy, focuses the dialog, presses the Graphics tab and reloads every panel.
	 */
	public void setShown(boolean value) {
		setPanelsEnabled(false);
		dialog.setVisible(value);
		if (value) {
			currentStyle = new ConfigurationBundle(defaultStyle);
			dialog.requestFocus();
			graphicsTab.press();
			refreshContent();
		}
	}

	/**
	 * accountTab is not touched here. The Facebook tab is enabled only when value is true and the
	 * session is ready; in every other case it is disabled.
	 */
	void setTabsEnabled(boolean value) {
		okButton.setEnabled(value);
		graphicsTab.setEnabled(value);
		controlsTab.setEnabled(value);
		soundTab.setEnabled(value);
		gameplayTab.setEnabled(value);

		if (value && (host.getSession() != null && host.getSession().isSessionReady())) {
			facebookTab.setEnabled(value);
		} else {
			facebookTab.setEnabled(false);
		}

		restoreTab.setEnabled(value);
		okButton.setEnabled(value);
		cancelButton.setEnabled(value);
	}

	/**
	 * Tabs are re-enabled on every call, whatever value is. updatePanel is null when there was no
	 * ready session at construction, hence the guard.
	 */
	void setPanelsEnabled(boolean value) {
		setTabsEnabled(true);
		gamePanel.setPanelVisible(value);
		videoPanel.setVisible(value);
		inputPanel.setVisible(value);
		audioPanel.setShown(value);
		detailPanel.setShown(value);
		if (updatePanel != null) {
			updatePanel.setEnabled(value);
		}
	}

	/**
	 * True while the dialog is visible or the account panel is showing. Hiding the dialog alone is
	 * not enough while the account panel is up.
	 */
	public boolean canClose() {
		return dialog.isVisible() || (updatePanel != null && updatePanel.isShowing());

	}

	public TextInputField getGameplayTab() {
		return gameplayTab;
	}

	public void refreshAccount() {
		accountTab.press();

	}

	/**
	 * Each panel reloads its controls from the settings object it was built with.
	 */
	public void refreshContent() {
		gamePanel.refreshStatus();
		videoPanel.updateFromSettings();
		audioPanel.refresh();
		inputPanel.loadSettings();
		detailPanel.refreshValues();
	}

	public ScaledPanel getDialog() {
		return dialog;
	}

	/**
	 * Each button gets its own listener object, and every listener is handed this screen.
	 */
	private void attachListeners() {
		graphicsTab.setListener(new GraphicsTabListener(this));
		controlsTab.setListener(new RestoreDefaultHandler(this));
		soundTab.setListener(new SoundTabListener(this));
		gameplayTab.setListener(new RestoreDefaultListener(this));
		accountTab.setListener(new StartButtonListener(this));
		facebookTab.setListener(new RestoreDefaultsListener(this));
		okButton.setListener(new ClosePanelListener(this));
		cancelButton.setListener(new CancelOptionsListener(this));
		restoreTab.setListener(new ClassPanelClickHandler(this));

	}

	private void buildTabs(ConfigurationBundle style) {
		// --- Tabs ---
		dialog = new ScaledPanel(null);
		dialog.setSizePolicy(Alignment.LEFT);
		dialog.setVisible(false);
		dialog.setAutoLayout(true);

		// The button column lives in this child at the dialog's origin. Its size is fixed only
		// after the buttons are laid out below.
		tabContainer = dialog.createChild(0, 0);

		graphicsTab = tabContainer.createElement("Graphics", 0, 0);
		graphicsTab.setMnemonic('G');
		controlsTab = tabContainer.createElement("Controls", 0, 0);
		controlsTab.setMnemonic('C');
		soundTab = tabContainer.createElement("Sound", 0, 0);
		soundTab.setMnemonic('S');
		gameplayTab = tabContainer.createElement("Gameplay", 0, 0);
		gameplayTab.setMnemonic('E');

		accountTab = tabContainer.createElement("Account", 0, 0);
		// Without a ready session, the tab stays visible but disabled, and its tooltip says why.
		if (host.getSession() != null && host.getSession().isSessionReady()) {
			accountTab.showTooltip("Update your email, nickname, or password", accountTab, UiEventType.MOUSE_OVER);
		} else {
			accountTab.setEnabled(false);
			accountTab.showTooltip("You must be logged in to change your account settings", accountTab, UiEventType.MOUSE_OVER);
		}
		// Setting the preferred size here feeds the width maximum computed below.
		accountTab.setSize(accountTab.getPreferredSize());
		accountTab.setMnemonic('T');
		facebookTab = tabContainer.createElement("Facebook", 0, 0);
		if (host.getSession() != null && host.getSession().isSessionReady()) {
			facebookTab.showTooltip("Update Facebook settings", facebookTab, UiEventType.MOUSE_OVER);
		} else {
			facebookTab.setEnabled(false);
			facebookTab.showTooltip("You must be logged in to change your Facebook settings", facebookTab, UiEventType.MOUSE_OVER);
		}
		facebookTab.setSize(facebookTab.getPreferredSize());
		facebookTab.setMnemonic('F');
		okButton = tabContainer.createElement("OK", 0, 0);
		okButton.setMnemonic('O');
		okButton.setEscapeEnabled(true);
		okButton.setKeyInputEnabled(true);
		cancelButton = tabContainer.createElement("Cancel", 0, 0);
		cancelButton.setMnemonic('A');
		restoreTab = tabContainer.createElement("Restore Defaults", 0, 0);
		restoreTab.setMnemonic('D');
		restoreTab.showTooltip("Restore defaults", restoreTab, UiEventType.MOUSE_OVER);

		// nullTab is not created through tabContainer. Its repeated entries only take up slots in
		// the stack, which opens gaps between the tab group, Restore Defaults, Cancel and OK.
		TextInputField nullTab = new TextInputField("");
		List<TextInputField> tabs = Arrays.asList(graphicsTab, controlsTab, soundTab, gameplayTab, accountTab, facebookTab, nullTab, nullTab, restoreTab,
				cancelButton, nullTab, nullTab, okButton);

		// Every entry is widened to the widest one, so the column lines up.
		int maxWidth = 0;
		for (TextInputField item : tabs) {
			if (item.getWidth() > maxWidth) {
				maxWidth = item.getWidth();
			}
		}

		// Bottom up layout for button stack
		int py = tabs.get(0).getHeight() * (tabs.size() - 1);
		// The entry at index i sits at py - i*h, where py is the first entry's height times 12.
		// With h = 20, Graphics lands at y = 240 and OK at y = 0, so the list reads bottom to top.
		for (int i = 0; i < tabs.size(); ++i) {
			TextInputField el = tabs.get(i);
			el.setSize(maxWidth, el.getHeight());
			el.setPosition(0, py - i * el.getHeight());
		}

		// The dialog takes its preferred size only after the buttons are placed. The button
		// container then fills its client area.
		dialog.setSize(dialog.getPreferredSize());
		tabContainer.setSize(dialog.getClientSize());

		// Right panel
		int menuRight = (int) (graphicsTab.getWidth() * 1.5);
		int pane1Top = 0;
		int menuWidth = 1024 - graphicsTab.getWidth();
		int menuHeight = 768;
		videoPanel = new VideoPanel(style.getDisplaySettings(), dialog, menuRight, pane1Top, menuWidth, menuHeight);
		inputPanel = new SoundOptionsPanel(style.getInputSettings(), dialog, menuRight, pane1Top, menuWidth, menuHeight);
		audioPanel = new ControlOptionsPanel(style.getNetworkSettings(), dialog, menuRight, pane1Top, menuWidth, menuHeight);
		detailPanel = new GameplayOptions(style.getGameSettings(), style.getPortSetting(), dialog, menuRight, pane1Top, menuWidth, menuHeight);
		gamePanel = new FacebookOptionsPanel(style.getGraphicsSettings(), host.getSession(), dialog, menuRight, pane1Top, menuWidth, menuHeight);
		// The account panel is built only for a ready session, and it starts disabled.
		if (host.getSession() != null && host.getSession().isSessionReady()) {
			updatePanel = new AccountFormScreen(new OptionsStatusListener(this), dialog, host.getSession(), null, AccountAction.UPDATE);
			updatePanel.setEnabled(false);
			updatePanel.setVisible(true);
		}

	}

	public void resizeLayout(int width, int height) {

		// Right panel
		int menuRight = (int) (graphicsTab.getWidth() * 1.5);
		int pane1Top = 0;
		// Worked example: width 1024 and a 100-wide button give menuRight 150, maxMenuWidth 874
		// and menuWidth 924. video = 486 is raised to 538, and audio = 770.
		int maxMenuWidth = width - (menuRight);
		int menuWidth = width - graphicsTab.getWidth();
		int video = (int) (menuWidth / 1.9);
		int audio = (int) (menuWidth / 1.2);

		// The floor of 538 is applied first, so when the space left is under 538 the cap wins and
		// video ends up below the floor.
		if (video < 538) {
			video = 538;
		}
		if (video > maxMenuWidth) {
			video = maxMenuWidth;
		}

		videoPanel.setSize(video, height);
		videoPanel.setPosition(menuRight, pane1Top);

		audioPanel.setSize(audio, height);
		audioPanel.setPosition(menuRight, pane1Top);

		inputPanel.resize(video, height);
		inputPanel.setSize(menuRight, pane1Top);

		detailPanel.resize(video, height);
		detailPanel.setPosition(menuRight, pane1Top);

		gamePanel.setSize(video, height);
		gamePanel.setLocation(menuRight, pane1Top);
	}
}
