package unnamed;

/**
 * A window sliding between two points while the window manager brings it in or takes it out:
 * update moves it along each frame, update(partialTick) draws it between frames. Once there, its
 * state is AVAILABLE.
 */
class ScoredItem
{
	private static final Duration SLIDE_TIME = TimeUnits.framesFromMillis(250.0f);

	private final UiWindow window;
	private final IntPoint startPoint = new IntPoint();
	private final IntPoint endPoint = new IntPoint();
	private final Delay timer = new Delay(SLIDE_TIME, true);
	private boolean prepared;
	/**
	 * AVAILABLE until start, so neither update moves the window before a slide begins.
	 */
	private FadeState state = FadeState.AVAILABLE;
	private int x;
	private int y;

	ScoredItem(UiWindow window)
	{
		this.window = window;
		// Begins at the window's own place, so drawing before start leaves it where it stands.
		this.x = window.getPosition().x;
		this.y = window.getPosition().y;
	}

	public UiWindow getWindow()
	{
		return this.window;
	}

	public void setStartPoint(IntPoint start)
	{
		this.startPoint.set(start);
	}

	public void setEndPoint(IntPoint end)
	{
		this.endPoint.set(end);
	}

	public boolean isPrepared()
	{
		return this.prepared;
	}

	public void setPrepared(boolean prepared)
	{
		this.prepared = prepared;
	}

	/**
	 * Starts the slide from the start point.
	 */
	public void start()
	{
		// Calling start again restarts the slide from the start point.
		this.timer.reset();
		this.state = FadeState.FADING_IN;
		this.x = this.startPoint.x;
		this.y = this.startPoint.y;
	}

	public FadeState getState()
	{
		return this.state;
	}

	/**
	 * Where the window is now.
	 */
	public int getX()
	{
		return this.x;
	}

	public int getY()
	{
		return this.y;
	}

	/**
	 * One frame of the slide; at its end the window stands at the end point.
	 */
	public void update()
	{
		if (this.state != FadeState.FADING_IN)
		{
			return;
		}
		this.timer.tick();
		// moveTo also runs on the expiring frame, before the state turns AVAILABLE.
		moveTo(this.timer.getElapsedFraction());
		if (this.timer.isExpired())
		{
			this.state = FadeState.AVAILABLE;
		}
	}

	/**
	 * Draws the window where it is a part partialTick of a frame on from now; the window itself
	 * keeps its own place, where it stands once the slide is over.
	 */
	public void update(float partialTick)
	{
		// Once AVAILABLE, x and y keep the last place computed.
		if (this.state == FadeState.FADING_IN)
		{
			moveTo(this.timer.getElapsedFractionAfter(partialTick));
		}
		// The window's own place is saved and put back after drawing, so only this draw sees the
		// slid place.
		int restX = this.window.getPosition().x;
		int restY = this.window.getPosition().y;
		this.window.setPosition(this.x, this.y);
		if (this.window.isVisible())
		{
			this.window.render(partialTick);
		}
		this.window.setPosition(restX, restY);
	}

	private void moveTo(float fraction)
	{
		// Clamped to 0..1, so no overshoot: start 0, end 100 and fraction 0.5 give 50.
		float f = Math.max(0.0f, Math.min(1.0f, fraction));
		this.x = this.startPoint.x + Math.round((this.endPoint.x - this.startPoint.x) * f);
		this.y = this.startPoint.y + Math.round((this.endPoint.y - this.startPoint.y) * f);
	}
}
