/*
 * Starts the game: sets the log file, turns the launcher's locator element into an UpdateLocator
 * and runs Game.runWithLock with it; the one-argument form reads the element from
 * EntryHelper.LOCATOR_FILE.
 */
package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.Game;
import unnamed.LogConfigurator;

public class EntryAltitudeGame {
    public static void main(Element element, String[] args) {
        LogConfigurator.configure(new File("log/Altitude.log"));
        // EntryHelper.fromElement logs a parse failure and returns null, and that null is passed
        // on unchanged.
        Game.runWithLock(EntryHelper.fromElement(element), args);
    }

    /**
     * Start without the outside launcher: the locator comes from EntryHelper.LOCATOR_FILE.
     */
    public static void main(String[] args) {
        main(EntryHelper.readElement(), args);
    }
}
