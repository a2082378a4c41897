package unnamed;

class CountProvider extends ElementFactory
{

	final TextPromptPanel owner;

	CountProvider(TextPromptPanel owner)
		{
		super();
		this.owner = owner;
		}

	@Override
	public int getLayoutWeight()
	{
	// The scroll step is one line of the prompt's title text.
	return owner.titleLabel.getLayoutWeight();
	}
}
