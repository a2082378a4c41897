package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.LogConfigurator;
import unnamed.ServerLauncher;

public class EntryServerLauncher {
	/**
	 * This field is public and mutable so other code can find or change where the launcher logs.
	 */
	public static File LOG_FILE = new File("log/ServerLauncher.log");
    public static void main(Element element, String[] args) {
        LogConfigurator.configure(LOG_FILE);
        ServerLauncher.run(EntryHelper.fromElement(element), args);
    }
}
