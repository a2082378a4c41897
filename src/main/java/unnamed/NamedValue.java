/*
 * Base for named fields; getName returns the name given at construction.
 */
package unnamed;

public abstract class NamedValue<T> implements FieldDescriptor
{
	private String name;

	public NamedValue(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
