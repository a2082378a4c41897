package unnamed;

import java.io.File;

import org.jdom.Element;

/**
 * Reads settings from an XML file; starts with an empty element if the file
 * does not exist.
 */
public class XmlSettingsFile extends XmlAttributeReader
{
    public XmlSettingsFile(File settingsFile)
    {
        super(loadElement(settingsFile));
    }

    private static Element loadElement(File xmlFile)
    {
        // A missing file yields an empty element named after the file, so reads return their
        // defaults.
        if (xmlFile.exists())
        {
            return XmlUtils.readDocument(xmlFile).getRootElement();
        }
        else
        {
            return new Element(xmlFile.getName());
        }
    }
}
