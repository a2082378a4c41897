/*
 * Reads os.name once at class load and classifies it by prefix; anything that isn't Windows or Mac
 * counts as Linux.
 */
package unnamed;

public class MappingSupport
{
	private static final String OS_NAME;

	private static final boolean IS_WINDOWS;

	private static final boolean IS_MAC;

	private static final boolean IS_LINUX;

	static
	{
		OS_NAME = System.getProperty( "os.name" ).toLowerCase();
		IS_WINDOWS = OS_NAME.startsWith( "win" );
		IS_MAC = OS_NAME.startsWith( "mac" );
		IS_LINUX = !IS_WINDOWS && !IS_MAC;
	}

	public static final boolean isWindows()
	{
		return IS_WINDOWS;
	}
}
