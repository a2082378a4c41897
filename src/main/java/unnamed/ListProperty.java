/*
 * Exposes the spawn types of the owner's child as a named list value. Reads and writes cast the
 * child to PowerupCrate, and setValue casts the value to List, throwing ClassCastException on a
 * mismatch.
 */
package unnamed;

import java.util.List;

class ListProperty extends NamedValue
{
	final PowerupSpawner owner;

	ListProperty(PowerupSpawner owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	public List getValue()
	{
		return ((PowerupCrate) this.owner.getChild()).getSpawnTypes();
	}

	public void setList(List value)
	{
		((PowerupCrate) this.owner.getChild()).setSpawnTypes(value);
	}

	@Override
	public void setValue(Object value)
	{
		setList((List) value);
	}

}
