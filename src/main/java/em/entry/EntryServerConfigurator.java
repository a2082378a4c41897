/*
 * Starts the server configurator: sets its log file, converts the locator element through
 * EntryHelper and opens ServerConfiguratorFrame; the one-argument form reads the element from
 * EntryHelper.LOCATOR_FILE.
 */
package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.LogConfigurator;
import unnamed.ServerConfiguratorFrame;

public class EntryServerConfigurator {
    public static void main(Element element, String[] args) {
        LogConfigurator.configure(new File("log/ServerConfigurator.log"));
        // A locator that fails to parse arrives here as null, because EntryHelper.fromElement logs
        // the error and does not rethrow it.
        ServerConfiguratorFrame.main(EntryHelper.fromElement(element), args);
    }

    /**
     * Start without the outside launcher: the locator comes from EntryHelper.LOCATOR_FILE.
     */
    public static void main(String[] args) {
        main(EntryHelper.readElement(), args);
    }
}
