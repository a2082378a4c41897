/*
 * Shows one mission as a thumbnail, an objective line, a Play button and a difficulty list inside
 * a stretch cell of the client area. The constructor creates the components before binding
 * listeners and laying out, since both steps read those fields. setMission retitles the window,
 * reloads the thumbnail and objective, selects the difficulty level from the options, and then
 * lays out again. layoutTitleBar hides the window and launches the mission.
 */
package unnamed;

public class MissionWindow extends UiWindow {

	MainMenuPanel game;
	private ProjectResources context;
	private ElementFactory layout2;
	private ImageComponent titleLabel3;
	private TextPanel objectiveLabel;
	private TextInputField playButton;
	ListPanel difficultySelector;
	TutorialStep mission;

	public MissionWindow(ProjectResources context, MainMenuPanel missionSelector) {
		super(null, "");
		setSizePolicy(Alignment.RIGHT);
		setCloseButtonVisible(true);
		
		this.game = missionSelector;
		this.context = context;
		
		createComponents();
		bindListeners();
		layoutComponents();
	}

	private void bindListeners() {
		playButton.setListener(new PlayMissionListener(this));
		difficultySelector.setListener(new ProfileSelectListener(this));
	}

	private void layoutComponents() {
		// Stacks rows from y = 0 down: Play and the list side by side and centered, then the
		// objective if it is non-empty, then the centered thumbnail.
		int m = 0;
		int x = m;
		int y = m;
		int width = layout2.getContentSize().width;
		int w = playButton.getWidth() + ServiceLocator.getGap() + difficultySelector.getWidth();
		// Example: a content width of 300 and a row width of 200 give x = 50. A row wider than the
		// content is clamped to x = 0.
		x = (width - w) / 2;
		if (x < 0) x = 0;
		playButton.setPosition(x, y);
		difficultySelector.setPosition(x + playButton.getWidth() + ServiceLocator.getGap(), y);
		y += difficultySelector.getHeight() + ServiceLocator.getGap();
		
		if (objectiveLabel.getText().length() > 0) {
			objectiveLabel.setPosition(0, y);
			y += objectiveLabel.getHeight() + ServiceLocator.getGap();
		}
		
		int tw = titleLabel3.getWidth();
		x = (width - tw) / 2;
		if (x < 0) x = 0;
		titleLabel3.setPosition(x, y);
		y += titleLabel3.getHeight() + ServiceLocator.getGap();
	}

	public boolean requestFocus() {
		boolean result = super.requestFocus();
		// Focus moves to the Play button after the window takes focus, so key input reaches it.
		playButton.requestFocus();
		return result;
	}

	private void updateObjective() {
		ImageRegion image = DefaultSettings.loadThumbnail(context, this.mission);
		titleLabel3.setImage(image);
		titleLabel3.setSize(titleLabel3.getPreferredSize());
		// A null body leaves the objective empty, and layoutComponents then skips that row.
		if (mission.getBody() != null) {
			objectiveLabel.setText("Objective: " + mission.getBody());
		} else {
			objectiveLabel.setText("");
		}
		difficultySelector.setSelectedItem(game.owner.getOptions().getGameSettings().getLevel());
	}

	public void setSize(int w, int h) {
		super.setSize(w, h);
		// Calls made before createComponents has run find layout2 null and only resize the window.
		if (layout2 == null) return;
		
		layout2.setSize(getClientSize());
		int width = layout2.getContentSize().width;
		// The width is fixed first so the preferred size that follows reflects the content width.
		objectiveLabel.setSize(width, 0);
		objectiveLabel.setSize(objectiveLabel.getPreferredSize());
		layoutComponents();
	}

	private void createComponents() {
		layout2 = new ElementFactory();
		addChild(layout2);
		
		layout2.addChild(ServiceLocator.getFixedCell(), new LayoutLevels(0,0,0));
		layout2.addChild(ServiceLocator.getStretchCell(), new LayoutLevels(1,1,4));
		
		titleLabel3 = new ImageComponent(null);
		layout2.addChild(titleLabel3);
		
		objectiveLabel = new TextPanel();
		layout2.addChild(objectiveLabel);
		
		playButton = new TextInputField("Play");
		playButton.setMnemonic('P');
		playButton.setKeyInputEnabled(true);
		layout2.addChild(playButton);
		
		difficultySelector = new ListPanel((Object[]) Difficulty.values());
		layout2.addChild(difficultySelector);
	}

	public void layoutTitleBar() {
		// The current difficulty from the options is stored in the mission info before the launch.
		this.setVisible(false);
		mission.getInfo().setDifficulty(game.owner.getOptions().getGameSettings().getLevel());
		game.launchMission(mission);
	}

	public TutorialStep getMission() {
		return mission;
	}

	public void setMission(TutorialStep mission) {
		this.mission = mission;
		// mission must be non-null because getTitle is called without a check.
		this.setTitle("Mission: " + mission.getTitle());
		updateObjective();
		layoutComponents();
	}

	protected void computePreferredSize() {
		super.computePreferredSize();
		// While the components are null, the superclass size is kept.
		if (layout2 == null 
				|| titleLabel3 == null
				|| objectiveLabel == null) return;
		// Width follows the thumbnail plus padding and window decoration, so the window widens to
		// fit the image.
		preferredSize.width = titleLabel3.getPreferredSize().width 
				+ layout2.getPadding().left 
				+ layout2.getPadding().right 
				+ getDecorationSize().width;
	}

}
