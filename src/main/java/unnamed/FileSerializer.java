/*
 * Reads and writes a File as the "path" attribute of an element; configure casts its target to
 * File, so another type throws ClassCastException.
 */
package unnamed;

import java.io.File;

public class FileSerializer implements BotProvider {
	public static final FileSerializer INSTANCE = new FileSerializer();

	public String getName() {
		return "File";
	}

	public File createBot(XmlAttributeReader xml) {
		return xml.getFile("path");
	}

	public void write(File t, ElementWriter xml) {
		xml.setFile("path", t);
	}

	public void configure(Object target, ElementWriter xml) {
		write((File) target, xml);
	}
}
