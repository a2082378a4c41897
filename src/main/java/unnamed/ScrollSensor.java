/*
 * Window that applies the owner's fadeState to the owner's text when a press is released inside
 * its bounds.
 */
package unnamed;

class ScrollSensor extends UiWindow 
{
	final FadeOverlay owner;

	ScrollSensor(FadeOverlay fadeOverlay, UiWindow panel) 
	{
		super(panel);
		this.owner = fadeOverlay;
	}

	@Override
	public void onEvent(PointerEvent e) 
	{
		// Read before super.onEvent, which may update the pressed state.
		boolean wasPressed = this.isPressed();
		super.onEvent(e);
		if(wasPressed && !e.isPressed() && this.owner.fadeState != null && this.containsPoint(e.getX(), e.getY()))
		{
			this.owner.fadeState.apply(this.owner.text);
		}
		
	}
	
	@Override
	public void update() 
	{
		super.update();
	}
}
