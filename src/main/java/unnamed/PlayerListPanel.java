/*
 * Builds a team header panel with a title, an "N Players" count label and a right-aligned number
 * label over a team-coloured background. The constructor's order matters: widgets must exist
 * before fonts are applied to them, the listener must be set before fonts load, and the mode must
 * be set before players are counted. setPlayers counts players on the panel's team, or every
 * non-spectator for the spectator panel, and then relays out. setSize and setCountText resize the
 * labels and reposition them through layoutLabels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlayerListPanel extends ElementFactory {
	private TextPanel titleLabel;
	private TextPanel countLabel;
	private TextPanel nameLabel;
	private TextBox scoreBox;

	private FontRenderer headerFont;
	private FontRenderer countFont;
	private FontRenderer titleFont;

	private ProjectResources listener;

	private ElementFactory content;

	private int countWidth;
	private int nameWidth;
	private StateImageBorder playerBackground;

	private List players;
	private Team mode;

	public PlayerListPanel(Team mode, String title, List players, ProjectResources listener) {
		// buildWidgets runs first because loadFonts sets fonts on its labels, and setListener must
		// precede loadFonts, which reads the listener.
		buildWidgets();
		setListener(listener);
		loadFonts();
		applyMode(mode,title);
		setPlayers(players);
	}

	private void buildWidgets() {
		content = createGroup(0, 0);
		content.addChild(new StateColorBorder(2, RgbaColor.WHITE), new LayoutLevels(0, 0, 5));
		content.addChild(new StateColorBorder(ServiceLocator.getPadding(), 0, ServiceLocator.getPadding(), 0, new RgbaColor(0.0f, 0.0f, 0.0f, 0.0f)), new LayoutLevels(1, 1, 5));
		// Kept in a field so that applyMode can fill it with the team colour.
		playerBackground = new StateImageBorder(RgbaColor.BLACK);
		content.addChild(playerBackground, new LayoutLevels(0, 0, 4));

		nameLabel = content.createTextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultColor(), 0, 0);
		nameLabel.setWrapping(false);

		titleLabel = content.createTextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultColor(), 0, 0);
		titleLabel.setWrapping(false);

		countLabel = content.createTextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultColor(), 0, 0);
		countLabel.setWrapping(false);

		scoreBox = content.createTextBox("", 0, 0);
		// The score box stays hidden; it is only sized and placed to match the number label.
		scoreBox.setVisible(false);
	}

	private void applyMode(Team mode, String title) {
		this.mode = mode;

		// The team highlight colour at 0.8 alpha fills the player background.
		RgbaColor base = new RgbaColor(mode.getHighlightColor());
		base.alpha = 0.8f;
		playerBackground.setAllFills(base);
		this.titleLabel.setText(title);
		this.titleLabel.setSize(this.titleLabel.getPreferredSize());

		// The label is sized while it shows "0", so the score box gets the preferred width of a
		// one-digit label.
		this.nameLabel.setText(Integer.toString(0));
		this.nameLabel.setSize(this.nameLabel.getPreferredSize());
		this.nameLabel.setText("0");

		this.scoreBox.setSize(nameLabel.getPreferredSize2().width, 0);
		this.scoreBox.setMinimumSize(new java.awt.Dimension(nameLabel.getPreferredSize2().width, 0));

		measureLabels();

		// For spectators the number label is blanked.
		if(mode == Team.SPECTATOR) {
			this.nameLabel.setText(" ");
		}
	}

	public void setPlayers(List players) {
		// A null list is replaced by an empty one, which gives a count of 0.
		if(players != null) this.players = players;
		else this.players = new ArrayList();
		updateCount();
		// The number label keeps its text (the team value, blank for spectators).
		this.nameLabel.setSize(this.nameLabel.getPreferredSize());
		this.layoutLabels();
	}

	private void loadFonts() {
		// Title and header share one medium font, and the count label uses the small one.
		FontRenderer f = this.listener.loadData(FontType.MEDIUM);
		this.titleFont = f;
		this.headerFont = f;
		this.countFont = this.listener.loadData(FontType.SMALL);
		nameLabel.setFont(titleFont);
		titleLabel.setFont(headerFont);
		countLabel.setFont(countFont);
		measureLabels();

		this.nameLabel.setSize(this.nameLabel.getPreferredSize());

		this.scoreBox.setSize(nameLabel.getPreferredSize2().width, 0);
		this.scoreBox.setMinimumSize(new java.awt.Dimension(nameLabel.getPreferredSize2().width, 0));

		this.titleLabel.setSize(this.titleLabel.getPreferredSize());
		this.countLabel.setSize(this.countLabel.getPreferredSize());
	}

	private void measureLabels() {
		this.nameWidth = measureWidth(nameLabel);
		this.countWidth = measureWidth(countLabel);
	}

	private int measureWidth(TextPanel panel) {
		// Starts from the width of '0', so an empty text still measures one digit; the widest
		// glyph in the text wins, e.g. "10" gives the '0' width when '1' is narrower.
		int highestCharWidth = panel.getFont().getGlyph('0').getWidth();
		char[] chars = panel.getText().toCharArray();

		for(char c : chars) {
			int charWidth = panel.getFont().getGlyph(c).getWidth();
			if(charWidth > highestCharWidth) {
				highestCharWidth = charWidth;
			}
		}

		return highestCharWidth;
	}

	private void updateCount() {
		int count = 0;

		for(Object element : players) {
			PlayerSlot slot = (PlayerSlot) element;
			Team team = slot.getPlayer().getTeam();
			// Counts players on this panel's team; the spectator panel counts everyone who is not
			// spectating, so 3 red, 2 blue and 1 spectator give 5.
			boolean countReq = team == this.mode;
			if(mode == Team.SPECTATOR) {
				countReq = team != Team.SPECTATOR;
			}

			if(countReq) {
				count++;
			}
		}

		this.countLabel.setText(Integer.toString(count) + " Players");
		this.countLabel.setSize(this.countLabel.getPreferredSize());

		// Glyph widths are remeasured for the new text before the labels are repositioned.
		measureLabels();
		layoutLabels();
	}

	private void layoutLabels() {
		int yOffset = 0;
		// The vertical positions use the widest-glyph values from measureLabels minus each label's
		// height; the title and number label share the same y.
		int textY = yOffset + ServiceLocator.getPadding() + nameWidth - nameLabel.getHeight();
		int countY = yOffset + countWidth - countLabel.getHeight();
		int rightY = yOffset + ServiceLocator.getPadding() + nameWidth - nameLabel.getHeight();

		this.titleLabel.setPosition(5, textY);
		// The count sits one padding to the right of the title's right edge.
		this.countLabel.setPosition(titleLabel.getPosition().x + titleLabel.getWidth() + ServiceLocator.getPadding(), countY);
		// Right-aligned to the panel width minus padding, so the label must already have its
		// width.
		this.nameLabel.setPosition(getWidth() - nameLabel.getWidth() - ServiceLocator.getPadding(), rightY);
		this.scoreBox.setPosition(nameLabel.getPosition().x, nameLabel.getPosition().y);
	}

	public void setListener(ProjectResources listener) {
		this.listener = listener;
	}

	@Override
	public void setSize(int width, int height) {
		if(this.size.width != width || this.size.height != height) {
			super.setSize(width, height);

			// Returns before touching any label while content is still null, that is, before
			// buildWidgets has run.
			if(content == null) return;
			this.titleLabel.setSize(this.titleLabel.getPreferredSize());
			this.countLabel.setSize(this.countLabel.getPreferredSize());
			this.nameLabel.setSize(this.nameLabel.getPreferredSize());
			this.layoutLabels();
			this.content.setSize(width, content.getPreferredSize().height);
		}
	}

	public void setCountText(int i) {
		this.nameLabel.setText(Integer.toString(i));
		this.nameLabel.setSize(this.nameLabel.getPreferredSize());
		this.layoutLabels();
	}

	/** The number the label on the right shows now (set through setCountText). */
	public int getCount() {
		// parseInt needs numeric text; the blank text of a spectator panel makes it throw
		// NumberFormatException.
		return Integer.parseInt(this.nameLabel.getText());
	}

}
