/*
 * Base of console commands. Each command has a name and a list of OptionItem parameters. run
 * checks the arguments against them, executes, and reports a change in getCurrentValue to the
 * sender. The static parse splits a line, honoring quotes and backslash escapes, and builds a
 * CommandSpec holding either matching command names or completions for the argument being typed.
 * tokenize leaves its results in static fields that parse reads right after, so the two are meant
 * to run as a pair.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class Command
{
	protected static final KeyPair NO_PARAMS[] = new KeyPair[0];
	
	protected String name;
	private OptionItem[] parameters = new OptionItem[0];
	/**
	 * True while tokenize is inside a double-quoted span; after it returns, true means a quote was
	 * left open.
	 */
	private static boolean logged;
	/**
	 * Reset for every character and set only by unquoted, unescaped whitespace. After tokenize it
	 * is true only when the line ended in such whitespace.
	 */
	private static boolean quoted;
	/**
	 * The command named by the first token; it is kept across calls and consulted while later
	 * tokens are split.
	 */
	private static Command lastCommand;
	/**
	 * When set, tokenize keeps spaces inside the last argument once every parameter slot is
	 * reached, so that argument takes the rest of the line.
	 */
	private boolean flag;
	
	public Command(String name)
	{
		this.name = name;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
	
	public String getName()
	{
		return name;
	}
	
	//options already set in the command line, null if empty.
	public OptionItem[] getParameters(String[] options)
	{
		return parameters;
	}
	
	protected void setOptions(OptionItem... params)
	{
		this.parameters = params;
	}
	
	public String usage(String[] options)
	{
		StringBuilder result = new StringBuilder();
		result.append(getName());
		OptionItem[] param = getParameters(options);
		if(param != null)
		{
			for(int i = 0; i < param.length; i++)
			{
				result.append(" <").append(param[i].getName()).append(">");
			}
		}
		
		return result.toString();
	}
	
	/**
	 * The change message is sent only when both current values are non-null and they differ.
	 */
	public final void run(ColorOption sender, String... args)
	{
		if(!checkParams(sender, args))
		{
			return;
		}
		
		String oldSize = getCurrentValue();
		execute(sender, args);

		String newSize = getCurrentValue();

		if(oldSize == null || newSize == null || oldSize.equals(newSize))
		{
			//no value changed
			return;
		}

		sender.setOption(sender.getFallbackColorName() + getName() + " changed from " + oldSize + " to " + newSize, true);
	}
	
	protected boolean checkParams(ColorOption sender, String... args)
	{
		OptionItem[] params = getParameters(args);
		
		String[] realArgs = args != null ? args : new String[0];
		
		// No arguments given to a command that expects some. It shows the resolved default value
		// if there is one, and the usage otherwise.
		if(realArgs.length == 0 && realArgs.length < params.length)
		{
			if(getDefaultValue() != null)
			{
				sender.setOption(sender.getFallbackColorName() + getName() + " : " + ServiceLocator.getSettings().resolve(getDefaultValue()), false);
			}
			else
			{
				sender.setOption(sender.getFallbackColorName() + "Invalid parameters. Usage : " + usage(realArgs), false);				
			}
			return false;
		}
		else if(params.length != realArgs.length)
		{
			sender.setOption(sender.getFallbackColorName() + "Invalid parameters. Usage : " + usage(realArgs), false);
			return false;
		}
		else
		{
			// Checking stops at the first parameter whose validate returns false.
			for(int i = 0; i < params.length; i++)
			{
				if(!params[i].validate(sender, realArgs[i]))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	protected abstract void execute(ColorOption sender, String... args);
	
	public abstract String getDefaultValue();
	
	public abstract String getCurrentValue();
	
	public KeyPair[] complete(String[] options, boolean afterSpace)
	{
		// Index of the parameter being completed. It is the last typed option, or the next one
		// after a trailing space. For example, options ["a","b"] give 1, or 2 with afterSpace set.
		int targetIndex = 0;
		if(options != null && options.length > 1)
		{
			targetIndex = options.length - 1;
		}
		
		if(afterSpace)
		{
			targetIndex++;
		}

		OptionItem[] params = getParameters(options);
		if(params.length <= 0 || targetIndex < 0 || targetIndex >= params.length)
		{
			return NO_PARAMS;
		}
		OptionItem param = params[targetIndex];
		
		if(param == null)
		{
			return NO_PARAMS;
		}

		// The target slot has nothing typed yet, so completion starts from null.
		if(options == null || options.length <= 0 || targetIndex >= options.length)
		{
			return param.complete(null);
		}
		else
		{
			return param.complete(options[targetIndex]);
		}
	}

	private static String[] tokenize(String line, VoteManager manager)
	{
		logged = false;
		boolean escaped = false;
		List args = new ArrayList();
		StringBuilder currentArgBuffer = new StringBuilder();
		
		for(int i = 0; i < line.length(); i++)
		{
			quoted = false;

			if(escaped)
			{
				currentArgBuffer.append(line.charAt(i));
				escaped = false;
			}
			else if(!logged || line.charAt(i) == '"' || line.charAt(i) == '\\')
			{
				if(line.charAt(i) == '\\')
				{
					escaped = true;
				}
				else if(Character.isWhitespace(line.charAt(i)))
				{
					quoted = true;
					List parameters = new ArrayList();
					
					// The command name is left out, so isFlagged and getParameters see only its
					// arguments.
					if(args.size() > 1)
					{
						parameters.addAll(args.subList(1, args.size()));
					}
					String[] targetParams = (String[])parameters.toArray(new String[parameters.size()]);
					// With a flagged command of 2 parameters, the line say hello big world splits
					// into say, hello and big world. After two tokens, args.size() reaches 2, so
					// later spaces stay in the current token.
					if(lastCommand != null && lastCommand.isFlagged(targetParams) && lastCommand.getParameters(targetParams).length <= args.size())
					{
						currentArgBuffer.append(line.charAt(i));
					}
					else
					{
						String arg = currentArgBuffer.toString();
						if(arg.length() > 0)
						{
							// A token made only of an escaped space is dropped.
							if(!arg.equals(" "))
							{
								args.add(arg);
								if(args.size() == 1)
								{
									lastCommand = manager.findCommand(arg);
								}
							}
						}
						currentArgBuffer.setLength(0);
					}
				}
				else if(line.charAt(i) == '"')
				{
					logged = !logged;
				}
				else
				{
					currentArgBuffer.append(line.charAt(i));
				}
			}
			else
			{
				currentArgBuffer.append(line.charAt(i));
			}
		}

		String arg = currentArgBuffer.toString();
		if(arg.length() > 0)
		{
			args.add(arg);
		}

		return (String[])args.toArray(new String[args.size()]);
	}
	
	public static CommandSpec parse(VoteManager manager, String line)
	{
		CommandSpec spec = new CommandSpec();
		String[] args = tokenize(line, manager);
		
		if(args.length <= 0)
		{
			return spec;
		}
		
		// Suffixed means the line ends in whitespace with no quote left open.
		spec.setSuffixed(quoted && !logged);

		Command command = manager.findCommand(args[0]);
		spec.setCommand(command);

		// A single word with no trailing space lists matching commands, each paired with its
		// current value or, if that is null, its usage. When matchCommands returns null, the spec
		// carries only the found command.
		if(args.length == 1 && !quoted)
		{
			Command[] suggestions = manager.matchCommands(args[0]);
			if(suggestions != null)
			{
				spec.setArgs(new KeyPair[suggestions.length]);
				for(int i = 0; i < suggestions.length; i++)
				{
					Command cn = suggestions[i];
					
					String defaultValue = null;
					
					if(cn.getCurrentValue() != null)
					{
						defaultValue = cn.getCurrentValue();
					}
					else
					{
						defaultValue = cn.usage(null);
					}
					
					spec.getArgs()[i] = new KeyPair(cn.getName(), defaultValue);
				}

				spec.setOptions(new String[0]);

				return spec;
			}
		}
		else
		{
			String[] realArgs = new String[args.length - 1];
			System.arraycopy(args, 1, realArgs, 0, realArgs.length);

			spec.setOptions(realArgs);
			if(command != null)
			{
				// The trailing-whitespace flag counts only when arguments exist, moving completion
				// to the next parameter.
				spec.setArgs(command.complete(realArgs, quoted && realArgs.length > 0));
			}
		}
		
		return spec;
	}
	
	/**
	 * Quotes each element in place, changing the caller's array. It returns null for no arguments.
	 */
	protected static String joinArgs(String... args)
	{
		String retVal = null;
		
		for(int i = 0; i < args.length; i++)
		{
			args[i] = quoteArg(args[i]);
			if(i == 0)
			{
				retVal = args[i];
			}
			else
			{
				retVal += " " + args[i];
			}
		}
		
		return retVal;
	}
	
	/**
	 * The inverse of tokenize's rules: backslashes and quotes get a backslash, and text with a
	 * space is wrapped in quotes. For example, a"b c becomes "a\"b c".
	 */
	public static String quoteArg(String str)
	{
		StringBuilder builder = new StringBuilder(str);

		for(int i = 0; i < builder.length(); i++)
		{
			if(builder.charAt(i) == '\\' || builder.charAt(i) == '\"')
			{
				builder.insert(i, '\\');
				i++;
			}
		}

		if(builder.indexOf(" ") >= 0)
		{
			builder.insert(0, '\"');
			builder.append('\"');
		}
		return builder.toString();
	}
	
	public boolean isFlagged(String... options)
	{
		return flag;
	}
	
	public void setFlag(boolean b)
	{
		this.flag = b;
	}
	
	protected static String joinWithPrefix(String prefix, String... args)
	{
		String[] realArgs = new String[args.length+1];
		realArgs[0] = prefix;
		System.arraycopy(args, 0, realArgs, 1, args.length);

		return joinArgs(realArgs);
	}
}
