/*
 * Starts the server launcher: sets logging to LOG_FILE, converts the locator element through
 * EntryHelper and calls ServerLauncher.start; the one-argument form reads the element from
 * EntryHelper.LOCATOR_FILE.
 */
package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.LogConfigurator;
import unnamed.ServerLauncher;

public class EntryServerLauncher {
	/**
	 * Public and not final, so another class can point it at a different file before main reads
	 * it.
	 */
	public static File LOG_FILE = new File("log/ServerLauncher.log");
    public static void main(Element element, String[] args) {
        LogConfigurator.configure(LOG_FILE);
        ServerLauncher.start(EntryHelper.fromElement(element), args);
    }

    /**
     * Start without the outside launcher: the locator comes from EntryHelper.LOCATOR_FILE.
     */
    public static void main(String[] args) {
        main(EntryHelper.readElement(), args);
    }
}
