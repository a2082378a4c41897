/*
 * Moves a ViewManager through a fade-in, display and fade-out cycle driven by three frame timers.
 * Each update ticks all three timers, renders the layout and advances the state when the current
 * phase's timer expires. render positions the layout by interpolating between the origin,
 * fade-start and fade-end points. startFadeIn or startFadeOut begins a cycle, and pointer activity
 * on the layout restarts the display time.
 */
package unnamed;

// Slides a popup layout in, shows it for a while, then slides it out.
public class PopupFader {
	/**
	 * Fade-in lasts 500 ms, display 10000 ms and fade-out 300 ms, each converted to frames.
	 */
	private Delay fadeInTimer = new Delay(TimeUnits.framesFromMillis(500.0f), true);
	private Delay displayTimer = new Delay(TimeUnits.framesFromMillis(10000.0f), true);
	private Delay fadeOutTimer = new Delay(TimeUnits.framesFromMillis(300.0f), true);
	/**
	 * In AVAILABLE, update and render do nothing until a fade begins.
	 */
	private PopupFadeState state = PopupFadeState.AVAILABLE;
	private ViewManager layout;
	private int originX = 0, originY = 0;
	private int fadeStartX = 0, fadeStartY = 0;
	private int fadeEndX = 0, fadeEndY = 0;

	public PopupFader (ViewManager layout) {
		setLayout(layout);
	}

	public void update () {
		// All timers tick every frame whatever the state; each is reset when its phase starts, so
		// only the active timer's expiry is checked.
		fadeInTimer.tick();
		displayTimer.tick();
		fadeOutTimer.tick();
		switch (state) {
			case FADING_IN :
				layout.render();
				if (fadeInTimer.isExpired()) {
					state = PopupFadeState.DISPLAYING;
					displayTimer.reset();
					// Snaps to the fade-start point so the display phase begins exactly where
					// fade-out will later start.
					layout.resize(fadeStartX, fadeStartY);
				}
				break;
			case DISPLAYING :
				layout.render();
				if (displayTimer.isExpired()) {
					state = PopupFadeState.FADING_OUT;
					fadeOutTimer.reset();
				}
				break;
			case FADING_OUT :
				layout.render();
				if (fadeOutTimer.isExpired()) {
					state = PopupFadeState.AVAILABLE;
					// Deactivates the layout once it has fully faded out, leaving it ready for the
					// next startFadeIn.
					layout.setActive(false);
				}
				break;
		}

	}

	// Moves the layout along its fade path for the current frame.
	public void render (float interpolationFactor) {
		int newX, newY;
		switch (state) {
			case FADING_IN :
				// Moves from the origin toward fade-start by the timer's fraction; for example,
				// fraction 0.5 with origin 0 and start 100 gives 50.
				newX = Math
					.round(MathUtils.lerp(fadeInTimer.getFractionAfter(interpolationFactor), originX, fadeStartX));
				newY = Math
					.round(MathUtils.lerp(fadeInTimer.getFractionAfter(interpolationFactor), originY, fadeStartY));
				layout.resize(newX, newY);
				layout.setZoom(interpolationFactor);
				break;
			case DISPLAYING :
				layout.setZoom(interpolationFactor);
				break;
			case FADING_OUT :
				// Slides from the recorded start position toward the end point.
				newX = Math.round(MathUtils.lerp(fadeOutTimer.getFractionAfter(interpolationFactor), fadeStartX, fadeEndX));
				newY = Math.round(MathUtils.lerp(fadeOutTimer.getFractionAfter(interpolationFactor), fadeStartY, fadeEndY));
				layout.resize(newX, newY);
				layout.setZoom(interpolationFactor);
				break;
		}

	}

	// Forwards input to the layout; activity on it restarts the display timer.
	public void handleInput (PointerEvent event) {
		layout.setListener(event);
		// Pointer activity while the layout is ready or busy keeps the popup up longer by
		// restarting the display timer.
		if (layout.isReady() || layout.isBusy()) displayTimer.reset();
	}

	// Starts fading out from the layout's current position.
	public void startFadeOut () {
		state = PopupFadeState.FADING_OUT;
		// Records the current viewport position so fade-out starts where the layout actually is,
		// even partway through a fade-in.
		fadeStartX = layout.getViewport().x;
		fadeStartY = layout.getViewport().y;
		fadeOutTimer.reset();
	}

	public void startFadeIn () {
		// Re-reads the layout's source record to refresh the display duration before fading in.
		setLayout(layout);
		layout.resize(originX, originY);
		layout.setActive(true);
		state = PopupFadeState.FADING_IN;
		fadeInTimer.reset();
	}

	public PopupFadeState getState () {
		return state;
	}

	public ViewManager getLayout () {
		return layout;
	}

	public void setOriginX (int originX) {
		this.originX = originX;
	}

	public void setOriginY (int originY) {
		this.originY = originY;
	}

	public void setFadeStartX (int fadeStartX) {
		this.fadeStartX = fadeStartX;
	}

	public void setFadeStartY (int fadeStartY) {
		this.fadeStartY = fadeStartY;
	}

	public void setFadeEndX (int fadeEndX) {
		this.fadeEndX = fadeEndX;
	}

	public void setFadeEndY (int fadeEndY) {
		this.fadeEndY = fadeEndY;
	}

	public void setLayout (ViewManager layout) {
		this.layout = layout;
		PlayerRecord record = layout.getSource();
		// Without a source record, the display timer keeps its previous initial value.
		if (record != null) {
			long notificationTimestamp = record.getTimestamp();
			// A positive record timestamp is converted from milliseconds to frames and used as the
			// display time; otherwise the display time is 10000 ms.
			if (notificationTimestamp > 0) {
				displayTimer.setInitial(TimeUnits.framesFromMillis(notificationTimestamp).getValue());
			}
			else {
				displayTimer.setInitial(TimeUnits.framesFromMillis(10000.0f).getValue());
			}
			displayTimer.reset(true);
		}
	}
}
