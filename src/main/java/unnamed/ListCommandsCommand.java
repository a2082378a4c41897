/*
 * Console command that lists each registered command with its default value, or its usage text
 * when there is no default, one command per line.
 */
package unnamed;

import java.util.List;

public class ListCommandsCommand extends Command
{
	/**
	 * Holds Command instances; any other element fails the cast in apply.
	 */
	private List commands;
	
	public ListCommandsCommand(List commands)
	{
		super("listCommands");
		this.commands = commands;
	}
	
	@Override
	protected void execute(ColorOption sender, String... args)
	{
		StringBuilder ret = new StringBuilder();
		
		for(int i = 0; i < commands.size(); i++)
		{
			Command cmd = (Command)commands.get(i);
			
			String defaultSize = cmd.getDefaultValue();
			if(defaultSize == null)
			{
				defaultSize = cmd.usage(null);
			}
			
			StringResolver markup = ServiceLocator.getSettings();
			// Each line holds the sender's fallback colour, the resolved name, a yellow tag, three
			// spaces, then the resolved value.
			ret.append(sender.getFallbackColorName()).append(markup.resolve(cmd.getName())).append(MarkupParser.colorTag(RgbaColor.YELLOW)).append("   ").append(markup.resolve(defaultSize)).append("\n");
		}
			
		sender.setOption(ret.toString(), true);
	}

	@Override
	public String getDefaultValue()
	{
		return null;
	}

	@Override
	public String getCurrentValue()
	{
		return null;
	}

}
