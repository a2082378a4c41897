package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListPlayersCommand extends Command2
{
	private Event2 output;
	
	public ListPlayersCommand(Game game)
	{
		super("listPlayers", game);
		// Anonymous players may run this.
		setRequiredType(PlayerType.ANONYMOUS);
	}
	
	@Override
	public String currentSize()
	{
		return null;
	}

	@Override
	public String defaultSize()
	{
		return null;
	}

	@Override
	protected boolean apply(Event2 sender, PlayerInfo2 player, CommandContext target, String[] args)
	{
		// apply only records where to reply; the listing is built later in run.
		output = sender;
		return true;
	}

	@Override
	protected void run()
	{
		// Copies the slots so sorting leaves the server's list untouched.
		List playerSlots = new ArrayList(game.getServer().getPlayers().getSlots());
		Collections.sort(playerSlots, new NameComparator2(this));
		
		StringBuilder msg = new StringBuilder(output.getPrefix()).append("Players on this server:\n");
		for(PlayerSlot slot : (List<PlayerSlot>)playerSlots)
		{
			msg.append("|  ");
			// Names are padded to 22 characters so addresses line up in a column.
			NumberFormat2.appendPadded(slot.getDisplayName(), 22, msg);
			msg.append(slot.getPlayer().getInfo().getAddress().toString());
			msg.append("\n");
		}
		output.reply(msg.toString(), true);
	}
}
