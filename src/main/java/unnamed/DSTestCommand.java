/*
 * A server command with one boolean option that sets the server config's show-names flag and sends
 * the game state again. The handler answers users outside the shared enabled set with a
 * fallback-coloured "no longer exists" message and returns false. Everyone else gets a
 * confirmation and true. The reported current value comes from the play state's stats table muted
 * flag, and the default is "false".
 */
package unnamed;

import java.util.UUID;

public class DSTestCommand extends ServerCommand {
	private BooleanChoice dsValue = new BooleanChoice ("x", "x");
	
	public DSTestCommand (Game game) {
		super ("testDS", game);
		
		setOptions (new OptionItem [] {dsValue});
	}

	@Override
	protected void perform() {
		GameServer server = game.getServer ();
		// The game state is sent again, so every client gets the change.
		server.getConfig ().setShowNames (((Boolean) dsValue.getValue ()).booleanValue ());
		server.getDataHandler ().resetGameState ();
	}
	
	@Override
	protected boolean handle(ColorOption link, CommandUser identity, CommandContext context, 
	String [] parameters) {
		UUID vaporId = context.getPlayer ().getVaporId ();
		
		// The enabled set is shared with TestHealthMeterCommand, so adding or removing an id there
		// changes who may run this command.
		if (!TestHealthMeterCommand.enabledUsers.contains (vaporId)) {
			link.setOption (link.getFallbackColorName () + "That test command no longer exists.", false);
			return false;
		}
		
		// The message shows the option's value as it stands when the command is handled.
		link.setOption (link.getColorName () + "DS set to " + dsValue.getValue () + ".", false);
		return true;
	}

	@Override
	public String getCurrentValue() {
		return String.valueOf (game.getUiManager ().getPlayState ().getStatsTable ().isMuted ());
	}

	@Override
	public String getDefaultValue () {
		return "false";
	}
}
