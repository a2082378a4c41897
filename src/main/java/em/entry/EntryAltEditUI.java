package em.entry;

import java.awt.EventQueue;
import java.io.File;

import org.jdom.Element;

import unnamed.ErrorLog;
import unnamed.LogConfigurator;

public class EntryAltEditUI {

	/**
	 * Logging is configured before the editor runs so its startup output goes to the editor log.
	 */
	public static void main(final Element element, final String[] args) {
		LogConfigurator.configure(new File("log/Editor.log"));
		// The editor builds its windows on the event thread: its GL canvas paints there under the
		// X toolkit's lock, so building them from this thread at the same time can deadlock.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ErrorLog.main(EntryHelper.fromElement(element), args);
			}
		});
	}

	/**
	 * Start without the outside launcher: the locator comes from EntryHelper.LOCATOR_FILE.
	 */
	public static void main(String[] args) {
		main(EntryHelper.readElement(), args);
	}
}
