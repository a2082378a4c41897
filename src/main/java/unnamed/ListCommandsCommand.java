package unnamed;

import java.util.List;

public class ListCommandsCommand extends Action2
{
	/**
	 * Holds Action2 instances; any other element fails the cast in apply.
	 */
	private List commands;
	
	public ListCommandsCommand(List commands)
	{
		super("listCommands");
		this.commands = commands;
	}
	
	@Override
	protected void apply(Event2 sender, String... args)
	{
		StringBuilder ret = new StringBuilder();
		
		for(int i = 0; i < commands.size(); i++)
		{
			Action2 cmd = (Action2)commands.get(i);
			
			// Commands with no default description fall back to their usage line, name plus
			// parameter placeholders.
			String defaultSize = cmd.defaultSize();
			if(defaultSize == null)
			{
				defaultSize = cmd.usage(null);
			}
			
			StringResolver markup = Fonts.getSettings();
			// Each line is prefix, name, a yellow colour tag, then the description.
			ret.append(sender.getPrefix()).append(markup.resolve(cmd.getName())).append(MarkupParser.colorTag(RgbaColor.YELLOW)).append("   ").append(markup.resolve(defaultSize)).append("\n");
		}
			
		sender.reply(ret.toString(), true);
	}

	@Override
	public String defaultSize()
	{
		return null;
	}

	@Override
	public String currentSize()
	{
		return null;
	}

}
