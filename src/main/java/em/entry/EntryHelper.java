package em.entry;

import java.io.File;

import org.apache.log4j.Logger;
import org.jdom.Element;

import unnamed.UpdateLocator;
import unnamed.XmlUtils;

public class EntryHelper {

	private static final Logger LOG = Logger.getLogger(EntryHelper.class);

	/**
	 * The locator settings that the outside launcher used to pass in, shipped with the code and
	 * read from the working directory.
	 */
	public static final File LOCATOR_FILE = new File("launch_config.xml");

	/**
	 * The locator element read from LOCATOR_FILE, for starts without the outside launcher.
	 */
	public static Element readElement() {
		return XmlUtils.readDocument(LOCATOR_FILE).getRootElement();
	}

	/**
	 * Returns null when the element cannot be read; the error is only logged, so callers receive
	 * null.
	 */
	public static UpdateLocator fromElement(final Element element) {
		UpdateLocator updateLocator = null;
		try {
			updateLocator = (UpdateLocator) XmlUtils.fromElement(element, UpdateLocator.versionSerializer);
		} catch (Exception ex) {
			LOG.error(ex, ex);
		}

		return updateLocator;		
	}
}
