package em.entry;

import org.apache.log4j.Logger;
import org.jdom.Element;

import unnamed.UpdateLocator;
import unnamed.XmlUtils;

public class EntryHelper {

	private static final Logger LOG = Logger.getLogger(EntryHelper.class);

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
