/*
 * Handles dialog commands. "Toggle Fullscreen" inverts the display settings' enabled flag; any
 * other command disables the source dialog and hides the panel.
 */
package unnamed;

class FullscreenToggleListener implements PropertyWriter
{
	final ServerList owner;
	private final UiWindow panel;

	FullscreenToggleListener(ServerList owner, UiWindow panel)
	{
		this.owner = owner;
		this.panel = panel;
	}

	public void applyValue(DialogWindow source, Object value, String command)
	{
		if (command.equals("Toggle Fullscreen"))
		{
			DisplaySettings ds = this.owner.getGame().getOptions().getDisplaySettings(); 
			
			ds.setEnabled(!ds.isEnabled());
			
		}
		else
		{
			source.setEnabled(false);
			this.panel.setVisible(false);
		}
	}
}
