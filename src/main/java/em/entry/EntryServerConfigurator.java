package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.LogConfigurator;
import unnamed.ServerConfigurator;

public class EntryServerConfigurator {
    /**
     * Configures the configurator's log file before handing over the locator, which may be null.
     */
    public static void main(Element element, String[] args) {
        LogConfigurator.configure(new File("log/ServerConfigurator.log"));
        ServerConfigurator.run(EntryHelper.fromElement(element), args);
    }
}
