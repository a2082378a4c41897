package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.ErrorLog;
import unnamed.LogConfigurator;

public class EntryAltEditUI {

	/**
	 * Logging is configured before the editor runs so its startup output goes to the editor log.
	 */
	public static void main(Element element, String[] args) {
		LogConfigurator.configure(new File("log/Editor.log"));
		ErrorLog.main(EntryHelper.fromElement(element), args);
	}

	/**
	 * Start without the outside launcher: the locator comes from EntryHelper.LOCATOR_FILE.
	 */
	public static void main(String[] args) {
		main(EntryHelper.readElement(), args);
	}
}
