/*
 * Builds the single-player menu window: a column of navigation buttons, one button per training
 * challenge with a completion badge, and resume and quit buttons while a round is running. Side
 * panels for a mission or for skirmish setup open to the right of the column, aligned with the
 * topmost challenge button. Construction and every setVisible(true) run the same pipeline: build
 * or reload, size in updateLayout, then position in createChildren. Completion is looked up per
 * challenge through the unlock tracker, and a one-time flag decides whether the next toggleMenu
 * shows the training-complete dialog.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class MainMenuPanel extends UiWindow {
	MainMenu menuHost;
	Game owner;
	private boolean opened = false;
	private ElementFactory menuGroup;
	private TextInputField resumeButton;
	private TextInputField quitButton;
	private TextInputField[] levelButtons;
	private TextPanel[] levelLabels;
	private ImageComponent[] levelImages;

	TextInputField skirmishButton;
	TextInputField playOnlineButton;
	private TextInputField mainMenuButton;
	private	ImageRegion levelCompleteImage;
	private MissionWindow missionPanel;

	private SkirmishPanel skirmishPanel;

	/**
	 * Set at construction when at least one challenge is incomplete; toggleMenu consumes it once.
	 */
	private boolean showTrainingComplete;

	public MainMenuPanel(MainMenu menuHost, Game owner) {
		super(null);
		setSizePolicy(Alignment.LEFT);
		setRegistered(true);
		this.owner = owner;
		this.menuHost = menuHost;
		// createButtons must run first because updateLayout, createChildren and bindListeners all
		// read the controls it builds.
		createButtons();
		updateLayout();
		createChildren();

		setSize(getPreferredSize());
		bindListeners();

		// Stays true only if every challenge is complete, and also when the list is empty, so the
		// flag below is false in both cases.
		boolean showedTraining = true;
		for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
			showedTraining &= isMissionCompleted((TutorialStep) DefaultSettings.challenges.get(i));
		}

		this.showTrainingComplete = !showedTraining;
	}

	private void bindListeners() {
		mainMenuButton.setListener(new CancelButtonListener(this));
		skirmishButton.setListener(new CloseListener(this));
		playOnlineButton.setListener(new PlayOnlineButtonHandler(this));
		for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
			levelButtons[i].setListener(new ChallengeButtonListener(this, i));
		}
	}

	/**
	 * Sizes without placing. Each challenge button shows the badge only when its challenge is
	 * completed, and its label is centred vertically: a button 30 high and a label 16 high give y
	 * = 7.
	 */
	private void updateLayout() {
		for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
			if (isMissionCompleted((TutorialStep) DefaultSettings.challenges.get(i))) {
				levelImages[i].setImage(levelCompleteImage);
			} else {
				levelImages[i].setImage((ImageRegion) null);
			}

			levelImages[i].setSize(levelImages[i].getPreferredSize());

			levelImages[i].setPosition(levelLabels[i].getWidth() + ServiceLocator.getSpacing(), 0);
			levelButtons[i].setSize(levelButtons[i].getPreferredSize());
			levelLabels[i].setPosition(0, (levelButtons[i].getSize().height - levelLabels[i].getHeight())/2);
		}

		// Give all level buttons the size of the largest one.
		Dimension max = new Dimension();
		for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
			if (levelButtons[i].getSize().width > max.width) {
				max.width = levelButtons[i].getSize().width;
			}
			if (levelButtons[i].getSize().height > max.height) {
				max.height = levelButtons[i].getSize().height;
			}
		}

		for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
			levelButtons[i].setSize(max.width, levelButtons[i].getPreferredSize().height);
			// Only the width is unified for challenge buttons, and the badge is then
			// right-aligned: a max width of 150 and a badge 20 wide put it at x = 130.
			levelImages[i].setPosition(levelButtons[i].getSize().width - levelImages[i].getWidth(), 0);
		}

		resumeButton.setSize(max.width, resumeButton.getSize().height);
		quitButton.setSize(max.width, quitButton.getSize().height);

		// The three navigation buttons take both the widest width and the tallest height, while
		// resume and quit keep their own heights.
		skirmishButton.setSize(max);
		playOnlineButton.setSize(max);
		mainMenuButton.setSize(max);
		menuGroup.setSize(menuGroup.getPreferredSize());
	}

	/**
	 * Stacks buttons downward from the origin, with a gap of three spacings between groups. The
	 * challenge loop runs backwards, so the last challenge ends up on top, which is the button
	 * layoutTitleBar and showMission align to.
	 */
	public void createChildren() {
		int x;
		int y;
		x = 0;
		y = 0;
		mainMenuButton.setPosition(x, y);
		y += mainMenuButton.getHeight() + ServiceLocator.getSpacing() * 3;
		playOnlineButton.setPosition(x, y);
		y += playOnlineButton.getHeight();
		skirmishButton.setPosition(x, y);
		y += skirmishButton.getHeight() + ServiceLocator.getSpacing() * 3;

		for (int i = DefaultSettings.challenges.size() - 1; i >= 0; i--) {
			levelButtons[i].setPosition(x, y);
			y += levelButtons[i].getHeight();
		}

		// Both buttons are removed first so repeated calls from setVisible never add them twice.
		// They reappear only while the game has a round state, with quit placed above resume.
		menuGroup.removeChild(resumeButton);
		menuGroup.removeChild(quitButton);
		if (owner.hasRoundState()) {
			menuGroup.addChild(resumeButton);
			menuGroup.addChild(quitButton);
			y += ServiceLocator.getSpacing() * 3;
			quitButton.setPosition(x, y);
			y += quitButton.getHeight();
			resumeButton.setPosition(x, y);
			y += resumeButton.getHeight();
		}

		menuGroup.setSize(menuGroup.getPreferredSize());
		setSize(getPreferredSize());
	}
	private void createButtons() {
		missionPanel = new MissionWindow (owner.getResources(), this);

		skirmishPanel = new SkirmishPanel(this);

		menuGroup = new ElementFactory();
		addChild(menuGroup);

		resumeButton = menuGroup.createElement("Resume Mission", 0, 0);
		resumeButton.showTooltip("Resume play on the current server",
				resumeButton, UiEventType.MOUSE_OVER);

		resumeButton.setSize(resumeButton.getPreferredSize());
		resumeButton.setMnemonic('E');
		resumeButton.setEscapeEnabled(true);
		resumeButton.setListener(new ResumeMissionListener(this));

		quitButton = menuGroup.createElement("Quit Mission", 0, 0);
		quitButton.showTooltip("Disconnect from the current server",
				quitButton, UiEventType.MOUSE_OVER);

		quitButton.setSize(quitButton.getPreferredSize());
		quitButton.setMnemonic('Q');
		quitButton.setListener(new MenuButtonHandler(this));

		// The badge texture must be loaded before the loop, which hands it to each completed
		// challenge's image component.
		loadLevelCompleteImage();
		levelButtons = new TextInputField[DefaultSettings.challenges.size()];
		levelLabels = new TextPanel[DefaultSettings.challenges.size()];
		levelImages = new ImageComponent[DefaultSettings.challenges.size()];
		for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
			levelButtons[i] = new TextInputField();
			levelLabels[i] = new TextPanel(((TutorialStep) DefaultSettings.challenges.get(i)).getTitle());
			levelLabels[i].setWrapping(false);
			levelLabels[i].setAutoScroll(false);
			levelButtons[i].addChild(levelLabels[i]);
			boolean b = isMissionCompleted((TutorialStep) DefaultSettings.challenges.get(i));
			levelImages[i] = new ImageComponent(b ? levelCompleteImage : null);
			// Provisional position; updateLayout moves the badge to the right edge of the widened
			// button.
			levelImages[i].setPosition(levelLabels[i].getWidth(), 0);
			levelButtons[i].addChild(levelImages[i]);
			menuGroup.addChild(levelButtons[i]);
		}

		skirmishButton = new TextInputField("Skirmish");
		skirmishButton.setMnemonic('S');

		menuGroup.addChild(skirmishButton);

		playOnlineButton = new TextInputField("Play Online");
		playOnlineButton.setMnemonic('O');
		menuGroup.addChild(playOnlineButton);

		mainMenuButton = new TextInputField("<< Main Menu");
		mainMenuButton.setMnemonic('M');
		menuGroup.addChild(mainMenuButton);
	}

	private void loadLevelCompleteImage() {
		levelCompleteImage = owner.getResources().getTexture("images/altitude_ui_images/single_player_menu/level_complete.png");
	}

	/**
	 * Maps a step to the training challenge at the same index in the registry list. A missing data
	 * cache, a step absent from the challenge list (index -1) or an index past the registry list
	 * all count as not completed.
	 */
	private boolean isMissionCompleted(TutorialStep step) {
		if (owner.getDataCache() == null)
			return false;
		boolean completed = false;
		int index = DefaultSettings.challenges.indexOf(step);
		List list = (List) Registry.byType.get(MissionLevel.TRAINING);
		if (index >= 0 && index < list.size()) {
			completed = owner.getUnlockTracker().isUnlocked((Challenge) list.get(index));
		}
		return completed;
	}
	
	public void layoutTitleBar() {
		hideMenus();

		skirmishPanel.setSize(skirmishPanel.getPreferredSize());
		// Assumes at least one challenge button exists. The last one is placed topmost by
		// createChildren, so the panel lines up with the top of the challenge column.
		int y = levelButtons[levelButtons.length - 1].getPosition().y;
		skirmishPanel.setPosition(getWidth() + ServiceLocator.getSpacing(), y);
		skirmishPanel.setVisible(true);
		skirmishPanel.requestFocus();
	}
	
	public void showMission(TutorialStep mission) {
		hideMenus();
		missionPanel.setMission(mission);
		missionPanel.setSize(missionPanel.getPreferredSize());
		int y = levelButtons[levelButtons.length -1].getPosition().y;
		missionPanel.setPosition(getWidth() + ServiceLocator.getSpacing(), y);
		missionPanel.setVisible(true);
		missionPanel.requestFocus();
	}

	/**
	 * The first call after construction with the flag set shows the training-complete dialog;
	 * every later call opens the skirmish panel.
	 */
	public void toggleMenu() {
		if (showTrainingComplete) {
			showTrainingComplete = false;
			showTrainingCompleteDialog();
		} else {
			layoutTitleBar();
		}
	}

	@Override
	public boolean requestFocus() {
		// Focus passes on to whichever side panel is visible after the window takes it; the return
		// value reflects only the window's own request.
		boolean hasFocus = super.requestFocus();
		if(missionPanel != null && missionPanel.isVisible()) {
			missionPanel.requestFocus();
		}
		if (skirmishPanel != null && skirmishPanel.isVisible()) {
			skirmishPanel.requestFocus();
		}
		return hasFocus;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Returns early while the side panels do not yet exist, which is before createButtons has
		// run.
		if (skirmishPanel == null) {
			return;
		}
		if(!b) {
			hideMenus();
		}

		if (b) {
			// Reloading and laying out again on every show picks up challenges completed since the
			// last show. It also adds or drops resume and quit depending on the round state.
			loadLevelCompleteImage();
			updateLayout();
			createChildren();
			if (!owner.isTrainingSkipped()) {
				// Open the first mission that has not been completed yet.
				for (int i = 0; i < DefaultSettings.challenges.size(); i++) {
					TutorialStep step = (TutorialStep) DefaultSettings.challenges.get(i);
					if (!isMissionCompleted(step)) {
						showMission(step);
						break;
					}
				}
				// When every challenge is complete no mission opens, so the skirmish panel is
				// shown instead.
				if (missionPanel == null || !missionPanel.isVisible()) {
					layoutTitleBar();
				}
			}
		}


		// Runs at most once per panel, guarded by opened, and only while the mission panel holds
		// the pilot certification mission.
		if(b &&  !VaporConnection.configFileFound && !opened) {
			if(missionPanel != null && missionPanel.getMission() == DefaultSettings.pilotCertification) {
				opened = true;
				missionPanel.layoutTitleBar();
			}
		}
	}

	private void showTrainingCompleteDialog() {
		hideMenus();

		String playOnline = "Play Online";
		String skirmishBots = "Skirmish Bots";
		OptionsButtonListener listener = new OptionsButtonListener(this);
		String title = "Training Complete";
		String message = "Great work! You're ready to battle friends online!\n"
				+ "To continue practicing choose 'Skirmish Bots'.";
		// Options and mnemonics are parallel arrays: 'P' goes with Play Online and 'S' with
		// Skirmish Bots.
		String[] options = new String[]{playOnline, skirmishBots};
		Character[] mnemonics = {'P', 'S'};
		DialogWindow dialog = new DialogWindow(
				WindowManager.getInstance().getFocused(),
				message, title,
				DialogType.INFORMATION, listener, options, mnemonics, null);
		dialog.setVisible(true);
		dialog.setHeight(21474838);
		dialog.setEnabled(true);
	}

	/**
	 * setVisible checks skirmishPanel, which createButtons builds after missionPanel, so both
	 * panels exist whenever this runs from there.
	 */
	private void hideMenus() {
		skirmishPanel.setVisible(false);
		missionPanel.setVisible(false);
	}

	public void launchMission(TutorialStep mission) {
		menuHost.launchServer(mission);
	}

	public Game getOwnerState() {
		return owner;
	}
}
