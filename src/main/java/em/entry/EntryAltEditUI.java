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
		ErrorLog.run(EntryHelper.fromElement(element), args);
	}
}
