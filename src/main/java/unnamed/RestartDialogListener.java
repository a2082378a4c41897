/*
 * A dialog choice of "Restart" runs the restart-on-exit routine for the owner's game; any other
 * key disposes that game.
 */
package unnamed;

class RestartDialogListener implements PropertyWriter
{
	final RestartOwner owner;


	RestartDialogListener (RestartOwner owner)
	{
		this.owner = owner;
	}


	public void applyValue (DialogWindow dw, Object obj, String key)
	{
		if (key.equals("Restart"))
		{
			RestartOwner.runOnExit(owner.owner.getGame());
		}
		else
		{
			owner.owner.getGame().dispose();
		}
	}
	

}
