/*
 * On a button click, applies the owner's options, shows its window and re-enables its checkbox,
 * passing the checkbox's current enabled flag.
 */
package unnamed;

class ButtonClickListener7 implements ActionEventListener
{
	final OptionsScreen owner;

	ButtonClickListener7( OptionsScreen owner )
	{
		this.owner = owner;
	}

	public void handle(ActionInfo event)
	{
		if (event.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.apply();
			this.owner.window.setVisible( true );
			this.owner.checkbox.setEnabled( true, this.owner.checkbox.enabled );
		}
	}
}
