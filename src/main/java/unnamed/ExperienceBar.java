/*
 * A HUD element that draws a stretched badge background with the current rank image on the left,
 * and a gold experience bar with a centred level label to its right. setSize lays out the parts:
 * layoutRankBar sizes the left column and picks one scale that fits every rank image, then
 * updateLevel refreshes the bar fill, tooltip, label text and the rank image's centred position
 * from the level state. paint only draws the values these steps stored, so updateLevel must be
 * called again when experience changes.
 */
package unnamed;

import java.awt.Dimension;

/**
 * Shows the player's level, experience bar and rank badge.
 */
@SuppressWarnings("all")
public class ExperienceBar extends ElementFactory {

	private Game game;

	private FontRenderer levelFont;

	private TextPanel levelLabel;
	private ProgressBarWidget xpBar;

	private int barWidth;

	private int barHeight;

	private ImageRegion rankImage;

	private float scale;

	private int imageX;

	private float imageY;

	private ImageRegion badgeBackground;

	private float badgeScaleX;

	private float badgeScaleY;

	/**
	 * Creates a new ExperienceBar.
	 *
	 * @param game The current game.
	 */
	public ExperienceBar(Game game) {
		this.game = game;
		// The font must load before createWidgets builds the label with it, and the widgets must
		// exist before updateLevel sets their values.
		loadFont();
		createWidgets();
		updateLevel();
	}

	@Override
	protected void paint(float time) {
		super.paint(time);

		GlDraw.pushMatrix();
		// The stretch is kept inside its own push and pop so it does not carry over to the bar and
		// rank image.
		GlDraw.scale(badgeScaleX, badgeScaleY);
		badgeBackground.drawAll();
		GlDraw.popMatrix();

		GlDraw.pushMatrix();
		// Only levelLabel is added as a child, so xpBar is drawn here explicitly; the translate
		// that follows affects just the rank image.
		xpBar.render(time);
		GlDraw.translateBy(imageX, imageY);
		GlDraw.scaleUniform(scale);
		rankImage.drawAll();
		GlDraw.popMatrix();
	}

	private void loadFont() {
		levelFont = game.getResources().loadData(FontType.LEVEL);
	}

	private void createWidgets() {
		levelLabel = new TextPanel("", levelFont, RgbaColor.WHITE);
		levelLabel.setWrapping(false);
		levelLabel.setClipping(false);
		addChild(levelLabel);

		String path = "images/experience_system/xp_bar_border/";
		xpBar = new ProgressBarWidget(game.getResources(), 0, path, RgbaColor.GOLD);
		xpBar.setClipping(false);

		String fileName = "images/player_ranks/large/badge_background.png";
		badgeBackground = game.getResources().getTexture(fileName);
	}

	@Override
	@SuppressWarnings("all")
	public void setSize(int width, int height) {
		// Until createWidgets has made xpBar, layout is skipped, since every step below uses it.
		if (xpBar == null) {
			return;
		}

		super.setSize(width, height);

		// The bar column takes 63% of the width and the bar inside it is 11 narrower and 33 high;
		// e.g. width 400 gives xpWidth 252 and a 241-wide bar.
		int xpWidth = (int) (getWidth() * 0.63f);
		xpBar.setSize(xpWidth - 11, 33);

		// layoutRankBar must run before updateLevel, which centres the rank image using the
		// barWidth and scale it computes.
		layoutRankBar(xpWidth);

		updateLevel();

		// The badge background is stretched to exactly barWidth by the full height; e.g. a
		// 100-wide image under a barWidth of 138 gets scaleX 1.38.
		badgeScaleX = barWidth / (float) badgeBackground.getWidth();
		badgeScaleY = getHeight() / (float) badgeBackground.getHeight();

		// The label is placed again because the bar moved after updateLevel last positioned it.
		xpBar.setPosition(barWidth + 5, 20);
		levelLabel.setPosition((xpBar.getWidth() - levelLabel.getWidth()) / 2 + barWidth + 5, xpBar.getHeight()
				+ xpBar.getPosition().y + ServiceLocator.getSpacing());
	}

	@SuppressWarnings("all")
	public ExperienceLevel updateLevel() {

		ExperienceLevel currentLevel = game.getLevelState().getLevel();

		// Progress is experience above the level's start over the level's span; e.g. start 1000,
		// span 500 and experience 1250 give 250/500 and a half-full bar.
		int amount = game.getLevelState().getStat(StatKey.EXPERIENCE).getValue() - currentLevel.getStart();
		int range = currentLevel.getSpan();

		if (range == 0) {
			showTooltip(null, this, UiEventType.MOUSE_OVER);
		} else {
			showTooltip(amount + "/" + range, this, UiEventType.MOUSE_OVER);
		}

		// A level whose min and max are the same has a range of 0;
		// the bar is then shown full.
		float value = 1.0f;
		if (range != 0) {
			value = amount / (float) range;
		}

		xpBar.setValue(value);

		ExperienceLevel level = game.getLevelState().getLevel();
		levelLabel.setText("Level " + level.getNumber());
		levelLabel.setPosition((xpBar.getWidth() - levelLabel.getWidth()) / 2 + barWidth + 5, xpBar.getHeight()
				+ xpBar.getPosition().y + ServiceLocator.getSpacing());

		// The image's scaled size is centred in the rank column; e.g. a 64-wide image at scale 2
		// in a 138-wide column gets imageX round(10 / 2) = 5.
		rankImage = game.getResources().getTexture("images/player_ranks/large/" + level.getRankName() + ".png");
		// Set positions
		int width = (int) (rankImage.getWidth() * scale);
		int height = (int) (rankImage.getHeight() * scale);
		imageX = Math.round((barWidth - width) / 2.0f);
		imageY = Math.round((getHeight() - height) / 2.0f);

		return level;
	}

	private void layoutRankBar(int percent) {

		// percent receives xpWidth in pixels; the rank column gets what is left after it and the
		// right padding, and is 10 shorter than the element.
		barWidth = getWidth() - percent - getPadding().right;
		barHeight = getHeight() - 10;

		Dimension d = new Dimension();
		// The largest width and largest height over all rank images in LevelTable are found so
		// that a single scale fits every rank.
		for (int i = 0; i < LevelTable.levels.size(); ++i) {
			ExperienceLevel lvl = (ExperienceLevel) LevelTable.levels.get(i);
			ImageRegion img = game.getResources().getTexture("images/player_ranks/large/" + lvl.getRankName() + ".png");

			if (img.getWidth() > d.width) {
				d.width = img.getWidth();
			}
			if (img.getHeight() > d.height) {
				d.height = img.getHeight();
			}
		}

		// The smaller ratio wins so the largest image fits both ways; e.g. a 138x90 column and a
		// 64x64 maximum give rw 2.16, rh 1.41, scale 1.41.
		float rw = barWidth / (float) d.width;
		float rh = barHeight / (float) d.height;
		scale = rw;

		if (rh < scale) {
			scale = rh;
		}
	}
}
