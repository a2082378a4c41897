/*
 * On a button click, copies the panel's input value into its model and hands that model to the
 * controller's update.
 */
package unnamed;

class ButtonClickHandler
	implements
		ActionEventListener
{
	final OptionsPanel owner;

	ButtonClickHandler( OptionsPanel options )
	{
		owner = options;
	}

	public void handle( ActionInfo _evt )
	{
		if( _evt.getAction() == UiEventType.BUTTON_CLICKED )
		{
            owner.model.setValue( owner.input.getValue() );
            owner.controller.update( owner.model );
		}
	}
}
