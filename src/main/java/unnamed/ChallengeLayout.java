/*
 * Places three panels on a 1024 by 768 layout: a challenge panel at the left edge, a button panel
 * at the right edge, and a centre panel next to the challenge panel. All three bottoms are
 * anchored 65 pixels below y = 768. setOffset moves them together vertically. The other setters
 * each forward to a single panel: the model and mode go to the right panel; the time, waiting and
 * pressed flags go to the centre panel.
 */
package unnamed;

public class ChallengeLayout {
	private RespawnScreen challengePanel;
	private RespawnButtonPanel rightPanel;
	private RespawnPanel centerPanel;

	private Game game;
	private ElementVisitor visitor;
	private Selection model;

	private int baseY;
	private int rightXOffset;
	private int rightY;
	private int centerXOffset;
	private int centerYOffset;

	public ChallengeLayout(Game game, Selection model, ElementVisitor visitor) {
		this.game = game;
		this.visitor = visitor;
		this.model = model;
		layoutComponents();
	}

	private void layoutComponents() {
		//Challenge panel
		challengePanel = new RespawnScreen(game, visitor);
		challengePanel.setVisible(true);
		// Stored so that setOffset can add the offset without recomputing the anchor.
		baseY = 768 - challengePanel.getHeight() + 65;
		challengePanel.setPosition(-38, baseY);
		//Right panel
		rightPanel = new RespawnButtonPanel(game, model, visitor);
		rightPanel.setVisible(true);
		rightXOffset = 1024 - rightPanel.getWidth() + 38;
		rightY = 768 - rightPanel.getHeight() + 65;
		rightPanel.setPosition(rightXOffset, rightY);

		//Center panel
		centerPanel = new RespawnPanel(game);
		centerPanel.setVisible(true);
		// Starts 32 pixels left of the challenge panel's right edge, so the challenge panel must
		// be positioned first.
		centerXOffset = -32 + challengePanel.getPosition().x + challengePanel.getWidth();
		// Same bottom anchor as the other panels, raised by 2 pixels.
		centerYOffset = -2 + 768 - centerPanel.getHeight() + 65;
		centerPanel.setPosition(centerXOffset, centerYOffset);
	}

	public void setModel(Selection model) {
		rightPanel.setPlane(model);
	}

	public void setMode(Team mode) {
		this.rightPanel.setPlaneOptions(mode);
	}

	public int getBottomY() {
		return rightY + 7 + 4;
	}

	private int offset;

	public void setOffset(int offset) {
		// Does nothing when the offset is unchanged; offset starts at 0, so setOffset(0) on a new
		// layout moves nothing.
		if(offset != this.offset) {
			this.offset = offset;
			challengePanel.setPosition(-38, baseY+offset);
			rightPanel.setPosition(rightXOffset, rightY + offset);
			centerPanel.setPosition(centerXOffset,centerYOffset + offset);
		}
	}

	public float getOffset() {
		return offset;
	}

	public boolean isRunning() {
		// Reports only the challenge panel's visibility.
		return challengePanel.isVisible();
	}

	public void setVisible(boolean visible) {
		challengePanel.setVisible(visible);
		rightPanel.setVisible(visible);
		centerPanel.setVisible(visible);
	}

	public boolean isOwnComponent(UiWindow c) {
		return c == challengePanel || c == rightPanel || c == centerPanel;
	}

	public void setAlpha(float a) {
		// Forwards a to the centre panel as its remaining time.
		centerPanel.setTimeRemaining(a);
	}

	public void setTitleVisible(boolean b) {
		centerPanel.setSpawnWaiting(b);
	}

	public void setSubtitleVisible(boolean b) {
		centerPanel.setPressed(b);
	}

	public RespawnScreen getChallengePanel() {
		return challengePanel;
	}
}
