package unnamed;

import java.util.List;

class ListProperty extends NamedValue
{
	final SettingsHolder owner;

	ListProperty(SettingsHolder owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	public List getList()
	{
		// The owner's target must be a PowerupCrate; any other type throws ClassCastException.
		return ((PowerupCrate) this.owner.getTarget()).getSpawnTypes();
	}

	public void setList(List value)
	{
		((PowerupCrate) this.owner.getTarget()).setSpawnTypes(value);
	}

	@Override
	public void setValue(Object value)
	{
		// The value must be a List, or the cast throws ClassCastException.
		setList((List) value);
	}

}
