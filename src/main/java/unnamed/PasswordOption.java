/*
 * Option that records the entered text as the password; validate accepts any text, and no
 * completions are offered.
 */
package unnamed;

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
	public KeyPair[] complete(String input)
	{
		return EMPTY_RULES;
	}

	@Override
	public boolean validate(ColorOption option, String data)
	{
		this.password = data;
		return true;
	}
}
