/*
 * Shows an unlockable's icon as a scaled button on the left, with its description above its name
 * on the right, in a panel 430 pixels wide. The constructor loads fonts, builds components, fills
 * the text, scales the icon, sizes the text and finally positions everything. setUnlockable
 * repeats every step after component creation for a new unlockable.
 */
package unnamed;

/**
 * A panel for viewing a description of a mission.
 */
public class MissionPanel extends ElementFactory {

	private static final LayoutLevels DEFAULT_INSETS = new LayoutLevels(0,0,0);
	private TextPanel leftText;
	private TextPanel rightText;
	private Unlockable mission;
	private PaddedButton button;
	private FontRenderer leftLabel;
	private FontRenderer rightLabel;
	private ProjectResources rl;
	private ImageRegion region;
	private TextBox textBox;

	public MissionPanel(ProjectResources r, Unlockable mission) {
		this.rl = r;
		this.mission = mission;
		// Fonts must load before createComponents, which passes them to the text panels, and
		// layoutButtonsAndLabels reads their line heights.
		loadLabels();
		createComponents();
		layoutLabels();
		layoutButtonsAndLabels();
		positionElements();
	}
	
	private void layoutLabels() {
		leftText.setText(mission.getName());
		rightText.setText(mission.getDescription());
	}
	
	private void layoutButtonsAndLabels() {
		int totalTextHeight = leftLabel.getLineHeight() + rightLabel.getLineHeight()*3;

		// The text height as a fraction of the image height becomes the button's scale.
		// For example, 20 + 3*16 = 68 against a 136 pixel image gives 0.5.
		float fraction = (float)(totalTextHeight) / (region.getHeight());
		button.getOffset().scale = (fraction);
		button.setOffset(button.getOffset());
		textBox.removeChild(button);
		textBox.addChild(button, DEFAULT_INSETS);
		textBox.setSize(textBox.getPreferredSize());

		int buttonWidth = textBox.getWidth();
		// Text width is what remains of 430 after the icon box and one spacing: an icon box 68
		// wide and a spacing of 8 leave 354.
		int w = 430 - ServiceLocator.getSpacing() - buttonWidth;
		
		leftText.setSize(w, leftText.getPreferredSize().height);
		// The description is fixed at three lines high, matching the three lines counted in
		// totalTextHeight.
		rightText.setSize(w, rightLabel.getLineHeight()*3);
		
		int y = 0;
		rightText.setPosition(0, y);
		y += rightText.getHeight();

		leftText.setPosition(0, y);
		setSize(430, getPreferredSize().height);
	}
	
	/**
	 * Replaces the x = 0 placement from layoutButtonsAndLabels. The icon box is centred
	 * vertically, so a panel 80 high and a box 68 high give y = 6, and both texts move to the
	 * right of it.
	 */
	private void positionElements() {
		int x = 0;
		int y = (int)((getHeight() - textBox.getHeight()) / 2f);
		textBox.setPosition(x, y);
		x += textBox.getWidth() +  ServiceLocator.getSpacing();
		y = 0;
		rightText.setPosition(x, y);
		y += rightText.getHeight();
		leftText.setPosition(x, y);
	}
	
	public void setLeftSelected(boolean selected) {
		RgbaColor leftTextColor = selected ? HangarPanel.DEFAULT_COLOR : HangarPanel.COLOR_DARK;
		RgbaColor rightTextColor = selected ? HangarPanel.COLOR_COOL: HangarPanel.COLOR_WARM;
		leftText.setFontMetrics(leftTextColor);
		rightText.setFontMetrics(rightTextColor);
	}
	
	private void createComponents() {
		textBox = new TextBox("",null,null);
		leftText = new TextPanel("",leftLabel, HangarPanel.COLOR_DARK);
		leftText.setWrapping(false);
		leftText.setAutoScroll(false);
		leftText.setAlignment(Alignment.CENTER);
		rightText = new TextPanel("",rightLabel, HangarPanel.COLOR_WARM);
		rightText.setAutoScroll(false);
		rightText.setWrapping(true);

		addChild(textBox);
		addChild(leftText);
		addChild(rightText);
		initLayout();
	}

	private void initLayout() {
		// Clearing the box first lets setUnlockable swap in a new icon button instead of adding a
		// second one.
		textBox.removeAll();
		region = Catalog.getIcon(rl,mission);
		button = new PaddedButton(region, region, region,region,region);
		textBox.addChild(button, DEFAULT_INSETS);
		textBox.setSize(textBox.getPreferredSize());
	}
	
	private void loadLabels() {
		leftLabel = HangarPanel.getTitleFont(rl);
		rightLabel = HangarPanel.getSubtitleFont(rl);
	}

	public void setUnlockable(Unlockable mission) {
		this.mission = mission;
		layoutLabels();
		initLayout();
		layoutButtonsAndLabels();
		positionElements();
	}

}
