package unnamed;

/**
 * Runs the console command field's text on KEY_TYPED events; other event types are ignored.
 */
class TextInputListener implements ActionEventListener
{
	final ConsoleWindow owner;

	TextInputListener(ConsoleWindow window)
	{
		owner = window;
	}

	public void handle(ActionInfo evt)
	{
		if (evt.getAction() == UiEventType.KEY_TYPED)
		{
			String command = owner.commandField.getText();
			owner.commandHandler.setSource(command);
		}
	}
}
