/*
 * Delay tied to a text input field: when it expires while the field is still pressed, it fires the
 * field's press and re-arms itself.
 */
package unnamed;

class ActiveTask extends Delay
{
	final TextInputField owner;

	ActiveTask(TextInputField button, Duration durationFrames, boolean open)
	{
		super(durationFrames, open);
		this.owner = button;
	}

	@Override
	public void onExpire()
	{
		if(this.owner.isPressed())
		{
			this.owner.fireButtonPressed();
			this.reset(TimeUnits.framesFromMillis(this.owner.buttonSize));
			this.reset();
		}
	}
}
