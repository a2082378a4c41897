/*
 * Server command, open to anonymous players, that prints each player's display name and client
 * address, sorted by PlayerNameComparator. handle only stores the sender, and perform later builds
 * the message and sends it there, so handle must run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListPlayersCommand extends ServerCommand
{
	private ColorOption output;
	
	public ListPlayersCommand(Game game)
	{
		super("listPlayers", game);
		setPermission(PlayerType.ANONYMOUS);
	}
	
	@Override
	public String getCurrentValue()
	{
		return null;
	}

	@Override
	public String getDefaultValue()
	{
		return null;
	}

	@Override
	protected boolean handle(ColorOption sender, CommandUser player, CommandContext target, String[] args)
	{
		output = sender;
		return true;
	}

	@Override
	protected void perform()
	{
		// Sorting a copy leaves the order of the game's own player list untouched.
		List playerSlots = new ArrayList(game.getClientState().getPlayers());
		Collections.sort(playerSlots, new PlayerNameComparator(this));
		
		StringBuilder msg = new StringBuilder(output.getFallbackColorName()).append("Players on this server:\n");
		for(PlayerSlot slot : (List<PlayerSlot>)playerSlots)
		{
			msg.append("|  ");
			NumberFormats.appendPadded(slot.getDisplayName(), 22, msg);
			msg.append(game.getServer().getDataHandler().findClientById(slot.getSlotId()).getAddress().toString());
			msg.append("\n");
		}
		output.setOption(msg.toString(), true);
	}
}
