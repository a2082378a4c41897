/*
 * Name provider whose name states that ApplicationInfoProvider is not initialized.
 */
package unnamed;

class UninitializedInfoProvider implements Named
{
	public String getName()
	{
		return "ApplicationInfoProvider is not initialized";
	}
}
