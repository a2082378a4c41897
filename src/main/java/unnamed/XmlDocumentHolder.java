/*
 * Keeps a JDOM document and builds a new attribute reader and element writer on its root whenever
 * setDocument runs, so both follow the current root.
 */
package unnamed;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Holds an XML document with a reader and a writer bound to its root element.
 */
public class XmlDocumentHolder {
	private Document document;

	private XmlAttributeReader settings;

	private ElementWriter preferences;

	public XmlDocumentHolder() {
		// The default document is a single empty element named root.
		setDocument(new Document(new Element("root")));
	}

	public void setDocument(Document document) {
		this.document = document;
		Element rootNode = document.getRootElement();
		this.settings = new XmlAttributeReader(rootNode);
		this.preferences = new ElementWriter(rootNode);
		// Each new writer has clear-existing enabled, including the one for the default document.
		preferences.setClearExisting(true);
	}

	public Document getDocument() {
		return document;
	}

	public XmlAttributeReader getSettings() {
		return settings;
	}

	public ElementWriter getPreferences() {
		return preferences;
	}
}
