/*
 * Builds a tab from left, middle and right textures drawn as a nine-patch background with 20 pixel
 * side insets, topped by a white, unfocusable title label. Its preferred height is forced to the
 * middle texture's height, and every resize centres the title vertically again.
 */
package unnamed;

import java.awt.Insets;

/**
 * A tab with a vertically centred title label.
 */
public class TabPanel extends ElementFactory {

	private TextPanel titleLabel;
	private ProjectResources skin;
	private TextureUvs tabImages;
	private String title;

	public TabPanel(String title, ProjectResources rl) {
		this.title = title;
		this.skin = rl;
		initTab();
		setSize(getPreferredSize());
	}
	
	private void initTab() {
		String dir = "images/altitude_ui_images/ui/";
		
		tabImages = new TextureUvs();
		tabImages.topTexture = null;
		tabImages.frontTexture = null;
		tabImages.bottomTexture = skin.getTexture(dir+"tab_left.png");
		tabImages.rightTexture = skin.getTexture(dir+"tab_middle.png");
		tabImages.sideTexture = skin.getTexture(dir+"tab_right.png");
		tabImages.backTexture = null;
		tabImages.overlayTexture = null;
		tabImages.leftTexture = null;
		tabImages.computeUvs();

		NinePatchStyle bkgrdButtonStyle = new NinePatchStyle(tabImages, new Insets(0, 20, 0, 20));
		addChild(bkgrdButtonStyle, new LayoutLevels(0,2,6));

		FontRenderer titleFont = skin.loadData(FontType.TITLE);
		
		titleLabel = new TextPanel(title,titleFont , RgbaColor.WHITE);
		titleLabel.setFocusable(false);
		addChild(titleLabel);
	}

	@Override
	protected void computePreferredSize() {
		super.computePreferredSize();
		// The width stays as the superclass computed it.
		preferredSize.height = tabImages.rightTexture.getHeight();
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// Skips positioning for calls made before initTab has created the label.
		if(titleLabel == null) {
			return;
		}
		// A 32 pixel tab with a 20 pixel label puts the label at y = 6; odd remainders round down.
		titleLabel.setPosition(0, ((getSize().height - titleLabel.getHeight())/2));
	}
}
