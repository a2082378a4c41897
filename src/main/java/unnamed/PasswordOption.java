package unnamed;

/**
 * Console option that only stores the given password text.
 */
class PasswordOption
	extends OptionItem
{
	private String password;

	public PasswordOption()
	{
		super("Password", "Enter the password to gain remote adminstration rights.");
	}
	
	public String getPassword()
	{
		return password;
	}

	@Override
	public InputSuggestion[] getSuggestions(String input)
	{
		// No completion is offered, so the password is never suggested.
		return noSuggestions;
	}

	@Override
	public boolean handleInput(ColorOption option, String data)
	{
		// Any input, even empty, is accepted.
		this.password = data;
		return true;
	}
}
