/*
 * Builds the argument array for a launched process: the port as text, the launcher file's absolute
 * path and the launcher type, then every given argument in its original order.
 */
package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

public class CommandLineArgs {
	private static final Logger log = Logger.getLogger(CommandLineArgs.class);

	public static String[] buildArgs(int port, File launcherFile, String launcherType, String[] args)
	{
		String[] newArgs = new String[ 3 + args.length ];
		newArgs[ 0 ] = String.valueOf( port );
		newArgs[ 1 ] = launcherFile.getAbsolutePath();
		newArgs[ 2 ] = launcherType;
		
		System.arraycopy( args, 0, newArgs, 3, args.length );
		
		return newArgs;
	}
}
