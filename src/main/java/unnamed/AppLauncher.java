/*
 * Builds the platform-specific file name of an app inside a directory and starts it as a process.
 * launch resolves the file first and throws FileNotFoundException if it does not exist. Otherwise
 * it passes the file, the directory and the arguments to ProcessLauncher.
 */
package unnamed;

import com.install4j.api.Util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Launches an app from a given application directory.
 */
public class AppLauncher {
    /**
     * Appends .exe on Windows and .app on macOS, and leaves the name unchanged elsewhere; e.g.
     * "game" becomes "game.exe" on Windows.
     */
    public static File resolveAppFile(File applicationDir, String appName) {
        String appFileName = appName;
        if (Util.isWindows()) {
            appFileName += ".exe";
        } else if (Util.isMacOS()) {
            appFileName += ".app";
        }
        return new File(applicationDir, appFileName);
    }

    public static Process launch(File applicationDir, String appName, String[] args) throws FileNotFoundException {
        File appFile = resolveAppFile(applicationDir, appName);
        if (!appFile.exists()) {
            throw new FileNotFoundException("Application file does not exist: " + appFile);
        }
        return ProcessLauncher.launch(appFile, applicationDir, args);
    }
}
