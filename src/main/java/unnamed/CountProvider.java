package unnamed;

class CountProvider extends ElementFactory
{

	final Owner owner;

	CountProvider(Owner owner)
		{
		super();
		this.owner = owner;
		}

	@Override
	public int getCount()
	{
	// The count is the number of entities held by the owner at the moment of the call.
	return owner.entities.getEntities().size();
	}
}
