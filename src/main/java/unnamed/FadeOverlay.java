/*
 * Runs a notification popup through a small state machine. show() starts a slide from the window's
 * current y down to y 0. Each update() call advances three frame-based timers and moves the popup
 * through fading in, displaying and fading out, then hides the window and returns to AVAILABLE.
 * setText fills the body and title, and setSize lays out a title strip above a scroll pane.
 * updateTarget, interpolate and snapToTarget blend the window position between two stored points.
 * update must be called once per frame or the timers never advance.
 */
package unnamed;

import java.awt.Dimension;

/**
 * An overlay that slides a titled message in, shows it for a while and then
 * slides it out again
 */
public class FadeOverlay {
	private PopupFadeState state = PopupFadeState.AVAILABLE;
	private UiWindow window;
	private ElementFactory container;
	private ScrollPane scrollPane;
	private TextPanel textPanel;
	/**
	 * Lengths are converted from milliseconds to frames because update() ticks each timer once per
	 * call.
	 */
	private Delay fadeIn = new Delay(
			TimeUnits.framesFromMillis(500), true);
	private Delay displayTimer = new Delay(
			TimeUnits.framesFromMillis(4000), true);
	private Delay fadeOutTimer = new Delay(
			TimeUnits.framesFromMillis(300), true);
	private int fadeOutStartY;
	private int fadeOutEndY;
	private int fadeOutTravel;
	private int fadeInEndY;
	private int fadeInTravel;
	private int fadeInStartY;
	/**
	 * Makes fade-out take one extra update after its timer expires: the first expiry only clears
	 * this flag, and the next one hides the window and makes the popup AVAILABLE again.
	 */
	private boolean waitingForHold = true;
	StyledText text;
	private ElementFactory titleContainer;
	private TextPanel titleText;
	private ProjectResources resources;
	private final IntPoint startPosition = new IntPoint();
	private final IntPoint targetPosition = new IntPoint();
	StyledTextCallback fadeState;

	public FadeOverlay(ProjectResources resources) {
		this.resources = resources;
		init();
	}

	private void init() {
		this.window = new ScrollSensor(this, null);
		this.window.setAutoLayout(false);
		this.window.setVisible(false);
		// Root container for the window contents
		this.container = this.window.createChild(0, 0);

		RgbaColor shadowColor = new RgbaColor(0f, 0f, 0f, 0.8f);
		StateImageBorder shadow = new StateImageBorder(shadowColor);
		StateColorBorder outline = new StateColorBorder(8, shadowColor);
		StateColorBorder title = new StateColorBorder(2, 2, 0, 2, RgbaColor.LIGHT_GRAY);

		this.container.addChild(title, new LayoutLevels(0, 0, 6));
		this.container.addChild(outline, new LayoutLevels(1, 1, 5));
		this.container.addChild(shadow, new LayoutLevels(2, 2, 2));
		this.textPanel = new TextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultColor());

		this.textPanel.setAutoScroll(false);
		this.scrollPane = new ScrollPane(this.textPanel, ScrollPolicy.NEVER, ScrollPolicy.NEVER);
		this.scrollPane.setAnchorBottom(true);
		this.container.addChild(this.scrollPane);

		// Title text
		this.titleContainer = this.container.createGroup(0, 0);
		this.titleText = this.titleContainer.createTextPanel("1", this.resources.loadData(FontType.TITLE), ServiceLocator.getDefaultColor(), 0, 0);
		this.titleText.setAutoScroll(false);
		this.titleText.setWrapping(false);
		this.titleText.setAlignment(Alignment.CENTER);
		this.titleText.setFocusable(false);
		this.titleText.setMaxBlocks(1);
	}

	/**
	 * All three timers tick on every call whatever the state, so only the reset done on entering a
	 * state controls that state's timing.
	 */
	public void update() {
		this.fadeIn.tick();
		this.displayTimer.tick();
		this.fadeOutTimer.tick();
		switch (this.state) {
		case FADING_IN:
			// The position is still applied after switching to DISPLAYING, so the frame on which
			// the timer expires still moves the window.
			if (this.fadeIn.isExpired()) {
				this.state = PopupFadeState.DISPLAYING;
				this.displayTimer.reset();
			}
			applyFadeIn();
			break;
		case DISPLAYING:
			if (this.displayTimer.isExpired()) {
				this.state = PopupFadeState.FADING_OUT;
				this.fadeOutTimer.reset();
				this.window.setZOrder(21474835);
				// Fade-out travel runs from the current y to just above the top edge; e.g. at y 0
				// with height 100, travel is 100 and the window ends at y -100.
				this.fadeOutStartY = this.window.getPosition().y;
				this.fadeOutEndY = -this.window.getHeight();
				this.fadeOutTravel = this.fadeOutStartY - this.fadeOutEndY;
			}
			break;
		case FADING_OUT:
			if (this.fadeOutTimer.isExpired()) {
				if (this.waitingForHold) {
					this.waitingForHold = false;
				}
				else {
					this.waitingForHold = true;
					this.state = PopupFadeState.AVAILABLE;
					setVisible(false);
				}
			}
			applyFadeOut();
			break;
		default:
			break;
		}
	}

	private void applyFadeIn() {
		// Moves by the elapsed fraction of the travel; e.g. from start y -100 toward 0, a fraction
		// of 0.5 gives y -50.
		int dyComplete = Math.round(this.fadeIn.getElapsedFraction() * this.fadeInTravel);
		setPosition(this.window.getPosition().x, this.fadeInStartY + dyComplete);
	}

	private void applyFadeOut() {
		// Subtracts because travel is positive when the target lies above the start; e.g. start 0,
		// travel 100, fraction 0.25 puts the window at y -25.
		int dyComplete = Math.round(this.fadeOutTimer.getElapsedFraction() * this.fadeOutTravel);
		setPosition(this.window.getPosition().x, this.fadeOutStartY - dyComplete);
	}

	public void setText(StyledText text) {
		this.text = text;
		this.textPanel.setText(text.getText(), false);
		this.textPanel.setSize(this.textPanel.getPreferredSize());
		this.titleText.setText(text.getTooltipText(), false);
		this.fadeState = text.getStyle();
	}

	public void show() {
		ServiceLocator.getController().playNotification();
		this.state = PopupFadeState.FADING_IN;
		// reset() leaves the window at minus its height, so a reset popup slides down from just
		// above the top and always ends at y 0.
		this.fadeInStartY = this.window.getPosition().y;
		this.fadeInEndY = 0;
		this.fadeInTravel = this.fadeInEndY - this.fadeInStartY;
		this.fadeIn.reset();
		this.window.setZOrder(21474836);
		this.window.setVisible(true);
	}

	public void dispose() {
		if (this.window != null) {
			this.window.setVisible(false);
		}
		// Other methods use the window without a null check, so none of them may be called after
		// dispose.
		this.window = null;
	}

	public void reset() {
		this.window.setVisible(false);
		this.state = PopupFadeState.AVAILABLE;
		// Parks the window exactly its own height above the top, which is the point show() later
		// slides from.
		this.window.setPosition(this.window.getPosition().x, -this.window.getHeight());
	}

	public void setPosition(int x, int y) {
		this.window.setPosition(x, y);
	}

	public final void setSize(Dimension r) {
		setSize(r.width, r.height);
	}

	public void setSize(int width, int height) {
		this.window.setSize(width, height);
		this.container.setSize(this.window.getClientSize());

		int x = 0;
		int y = 0;
		int width2 = this.container.getContentSize().width;
		int h = this.titleText.getPreferredSize().height;
		this.titleContainer.setSize(width2, h);
		this.titleText.setSize(width2, this.titleContainer.getContentSize().height);
		this.titleContainer.setPosition(x, y);

		// The pane sits 4 pixels below the title and is as tall as the content height minus the
		// title height; e.g. content 200 high with a 20 pixel title gives a pane at y 24 with
		// height 180.
		int yGap = 4;
		x = 0;
		y += this.titleContainer.getHeight() + yGap;
		h = this.container.getContentSize().height - this.titleContainer.getHeight();
		this.scrollPane.setSize(width2, h);
		this.scrollPane.setPosition(x, y);
		this.textPanel.setSize(this.textPanel.getContentSize());
	}

	public void setVisible(boolean z) {
		this.window.setVisible(z);
	}

	public PopupFadeState getState() {
		return this.state;
	}

	public IntPoint getPosition() {
		return this.window.getPosition();
	}

	public int getHeight() {
		return this.window.getHeight();
	}

	public int getWidth() {
		return this.window.getWidth();
	}

	/**
	 * Moves the previous target into startPosition and takes the window's current position as the
	 * new target. Passing true also moves the start there, so interpolate then keeps the window
	 * where it is.
	 */
	public void updateTarget(boolean z) {
		if (this.targetPosition == null) {
			this.targetPosition.set(getPosition());
		}
		this.startPosition.set(this.targetPosition);
		if (!getPosition().equals(this.targetPosition)) {
			this.targetPosition.set(getPosition());
		}
		if (z) {
			this.startPosition.set(this.targetPosition);
		}
	}

	/**
	 * Linear blend rounded to whole pixels; e.g. start x 0, target x 100 and alpha 0.25 give x 25.
	 */
	public void interpolate(float alpha) {
		float newX = this.startPosition.x + alpha * (this.targetPosition.x - this.startPosition.x);
		float newY = this.startPosition.y + alpha * (this.targetPosition.y - this.startPosition.y);
		setPosition(Math.round(newX), Math.round(newY));
	}

	public void snapToTarget() {
		setPosition(this.targetPosition.x, this.targetPosition.y);
	}

	public boolean isOwnedBy(UiWindow w) {
		return Comparisons.equalNullSafe(w, this.window);
	}

	public void setTextWrapping(boolean z) {
		this.textPanel.setWrapping(z);
	}
}
