/*
 * Option whose capacity is set to zero, with a shared DestroyGameMode codec as DEFAULT.
 */
package unnamed;

public class DefaultEffect extends Option
{
	public static final OptionCodec DEFAULT = new DestroyGameMode();
	
	public DefaultEffect()
	{
		super.setCapacity( 0 );
	}
}
