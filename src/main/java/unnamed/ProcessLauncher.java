/*
 * Starts an external program by one of three routes and returns its Process, or null when an
 * IOException reaches launch. On macOS it writes a temporary shell script that runs the program
 * and deletes itself; for Windows scripts, and for every file on Windows Vista, it builds one
 * quoted command line for cmd.exe or command.com; otherwise it passes the path and arguments to
 * exec as an array. launchWindowsCmd rethrows any failure unchanged without declaring it, so an
 * IOException from it is still caught by launch, while other throwables pass through.
 */
package unnamed;

import com.install4j.api.Util;
import com.install4j.api.windows.WinFileSystem;
import com.install4j.runtime.installer.helper.InstallerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ProcessLauncher extends InstallerUtil
{
	
	private static final Logger logger = Logger
		.getLogger(ProcessLauncher.class);
	
    /**
     * Launches the specified application.
     *
     * @param file the executable
     * @param workingDir the working directory for the new process
     * @param args the command line arguments
     *
     * @return the process object if successful and null if an error occured
     */
    public static Process launch(File file, File workingDir, String[] args)
    {
        Process process = null;
        try
        {
            // The macOS check comes first, so the other two routes are only for other systems.
            if (isMacOS())
            {
                process = launchMacOs(file, workingDir, args);
            }
            else if (isScriptFile(file))
            {
                process = launchWindowsCmd(file, workingDir, args);
            }
            else
            {
                process = launchDirect(file, workingDir, args);
            }
        }
        catch (IOException e)
        {
        	logger.error(e,e);
        }
        return process;
    }

    private static boolean isScriptFile(File file)
    {
        String name = file.getAbsolutePath().toLowerCase();
        // On Windows Vista this is true for any file; on other Windows versions only for names
        // ending in .bat or .cmd, compared after lower-casing.
        return Util.isWindowsVista() || (Util.isWindows() && (name.endsWith(".bat") || name.endsWith(".cmd")));
    }

    private static Process launchDirect(File file, File workingDir, String[] args) throws IOException
    {
        List<String> commandList = new ArrayList<String>();
        commandList.add(file.getAbsolutePath());
        // With null args only the executable path is passed.
        if (args != null)
            commandList.addAll(Arrays.asList(args));
        // The array form hands each element over as one argument, so no quoting is needed; a null
        // environment makes the child inherit this process's environment.
        return Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]), null, workingDir);
    }

    private static Process launchWindowsCmd(File file, File workingDir, String[] args)
    {
        Process process = null;
        try
        {

        String absolutePath = file.getAbsolutePath();

        List<String> commandList = new ArrayList<String>();
        // Windows 9x runs command.com from the Windows directory; other versions run cmd.exe from
        // the system directory.
        if (Util.isWindows9X())
            commandList.add(new File(WinFileSystem.getWindowsDirectory(), "command.com").getAbsolutePath());
        else
            commandList.add(new File(WinFileSystem.getSystemDirectory(), "cmd.exe").getAbsolutePath());

        commandList.add("/C");
        // 32 is the space character; when the path has a space and some argument has one too (not
        // on 9x), the quote opens after the first character, so C:\Program Files\a.bat becomes
        // C":\Program Files\a.bat" and the line after /C does not begin with a quote.
        if (absolutePath.indexOf(32) > -1) {
            boolean hasParameterWithSpace = false;
            if (args != null) {
                for (int i=0; i < args.length; i++) {
                    if (args[i].indexOf(32) > -1) {
                        hasParameterWithSpace = true;
                        break;
                    }
                }
            }
            if (hasParameterWithSpace && !Util.isWindows9X()) {
                commandList.add(absolutePath.charAt(0) + "\"" + absolutePath.substring(1) + "\"");
            } else {
                commandList.add("\"" + absolutePath + "\"");
            }
        } else {
            commandList.add(absolutePath);
        }

        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                String argument = args[i];
                // Arguments containing a space are wrapped in double quotes; others are added as
                // they are.
                if (argument.indexOf(32) > -1) {
                    commandList.add("\"" + argument + "\"");
                } else {
                    commandList.add(argument);
                }
            }
        }


        // The pieces are joined with single spaces into one string, which Runtime.exec splits at
        // whitespace before starting the process.
        String fullArgs = "";
        for (int i = 0; i < commandList.size(); i++)
        {
            fullArgs += commandList.get(i);
            if (i  < commandList.size()-1)
            {
                fullArgs += " ";
            }
        }
        process = Runtime.getRuntime().exec(fullArgs, null, workingDir);

        }
        catch (Throwable t)
        {
          // The throwable leaves unchanged; if it is an IOException, the catch in launch still
          // handles it, since catch clauses match the runtime type.
          throw rethrowUnchecked(t);
        }

        return process;
    }

    private static Process launchMacOs(File file, File workingDir, String[] args) throws IOException
    {
        // A directory here is an application bundle, so the stub executable inside it is launched
        // instead.
        if (file.isDirectory())
        {
            // .app file
            file = new File(file, "Contents/MacOS/JavaApplicationStub");
        }

        // Every token in the script is double-quoted, and the final line rm $0 deletes the script
        // once the shell runs it; running it through /bin/sh needs no executable bit.
        File scriptFile = File.createTempFile("i4j", ".sh");
        FileOutputStream outputStream = new FileOutputStream(scriptFile);

        PrintWriter fileWriter = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(outputStream), "UTF-8"));
        fileWriter.println("#!/bin/sh");
        fileWriter.print("\""+file.getAbsolutePath()+"\"");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                String argument = args[i];
                fileWriter.print(" \"" + argument + "\"");
            }
        }
        fileWriter.println();
        fileWriter.println("rm $0");
        // Closing flushes the buffered writer, so the script is complete before the shell reads
        // it.
        fileWriter.close();
        return Runtime.getRuntime().exec(new String[] {"/bin/sh", scriptFile.getAbsolutePath()}, null, workingDir);
    }

	  /**
	   * Casting to T is unchecked and erased, so any Throwable leaves without being declared; the
	   * return type lets callers write throw before the call.
	   */
	  @SuppressWarnings("unchecked")
	  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T
	  {
	      throw (T) t;
	  }
  
}
