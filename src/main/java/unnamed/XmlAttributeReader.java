/*
 * Reads typed values from the attributes and child elements of one JDOM element, each with a
 * default. Scalar readers return the default when the attribute is absent and, for parsed types,
 * when parsing fails. Nested values are read by wrapping a child element in a new reader and
 * passing it to a BotProvider's createBot; lists take one value from each grandchild element, and
 * maps pair a keys list with a values list by index.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.jdom.Element;

public class XmlAttributeReader {

	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss.SSS zzz yyyy");

	private Element element;

	public XmlAttributeReader(Element element) {
		this.element = element;
	}

	public Integer getInteger(String name) {
		// Returns null when the attribute is missing or unparsable.
		return getInteger(name, (Integer) null);
	}

	public Integer getInteger(String name, Integer defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// Integer.parseInt rejects spaces and decimals, so " 5" or "5.0" return the default.
			return Integer.parseInt(strval);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public Long getLong(String name) {
		return getLong(name, (Long) null);
	}

	public Long getLong(String name, Long defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// Long.parseLong does not accept a suffix, so "12L" returns the default.
			return Long.parseLong(strval);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public Float getFloat(String name) {
		return getFloat(name, (Float) null);
	}

	public Float getFloat(String name, Float defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// Float.parseFloat trims surrounding whitespace and accepts forms such as "1.5f" or
			// "NaN".
			return Float.parseFloat(strval);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public String getString(String name) {
		return getString(name, (String) null);
	}

	public String getString(String name, String defaultValue) {
		// A present but empty attribute is returned as the empty string, not the default.
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		return strval;
	}

	public List getList(String name) {
		return getList(name, (List) null);
	}

	public List getList(String name, List defaultValue) {
		// Each child of the named element contributes its value attribute, null where absent; e.g.
		// a child list with value "a" and one with no value gives [a, null].
		Element listElement = element.getChild(name);
		if (listElement == null)
			return defaultValue;
		List valueElements = listElement.getChildren();
		List values = new ArrayList(valueElements.size());

		for (Iterator iter = valueElements.iterator(); iter.hasNext();) {
			Element valueElement = (Element) iter.next();
			values.add(valueElement.getAttributeValue("value"));
		}
		return values;
	}

	public LinkedHashMap getLinkedHashMap(String name,
			LinkedHashMap defaultValue) {
		Element mapElement = element.getChild(name);
		if (mapElement == null)
			return defaultValue;
		List valueElements = mapElement.getChildren();
		LinkedHashMap values = new LinkedHashMap();

		for (Iterator iter = valueElements.iterator(); iter.hasNext();) {
			Element valueElement = (Element) iter.next();
			// Child order is kept; a repeated key keeps its first position but takes the later
			// value.
			values.put(valueElement.getAttributeValue("key"),
					valueElement.getAttributeValue("value"));
		}
		return values;
	}

	public Map getMap(String name, BotProvider keyCodec,
			BotProvider valueCodec) {
		return getMap(name, keyCodec, valueCodec, null);
	}

	public Map getMap(String name, BotProvider keyCodec,
			BotProvider valueCodec, Map defaultValue) {
		Element mapElement = element.getChild(name);
		if (mapElement == null)
			return defaultValue;

		XmlAttributeReader map = new XmlAttributeReader(mapElement);
		// Keys and values are parallel lists paired by index; e.g. keys [a, b] and values [1, 2]
		// give {a=1, b=2}, and values beyond the key count are ignored.
		List keys = map.getList("keys", keyCodec);
		List values = map.getList("values", valueCodec);
		Map newMap = new LinkedHashMap();
		for (int i = 0; i < keys.size(); i++) {
			newMap.put(keys.get(i), values.get(i));
		}
		return newMap;
	}

	public Object getObject(String name, BotProvider codec) {
		return getObject(name, codec, (Object) null);
	}

	public Object getObject(String name, BotProvider codec, Object defaultValue) {
		Element objectElement = element.getChild(name);
		if (objectElement == null)
			return defaultValue;

		XmlAttributeReader object = new XmlAttributeReader(objectElement);
		// The child element is decoded by the codec alone; nothing is checked here.
		return codec.createBot(object);
	}

	public List getList(String name, BotProvider codec) {
		return getList(name, codec, (List) null);
	}

	public List getList(String name, BotProvider codec, List defaultValue) {
		Element listElement = element.getChild(name);
		if (listElement == null)
			return defaultValue;

		List valueElements = listElement.getChildren();
		// Every child, whatever its element name, becomes one object built by the codec from its
		// own reader.
		List values = new ArrayList();

		for (Iterator iter = valueElements.iterator(); iter.hasNext();) {
			Element valueElement = (Element) iter.next();

			values.add(codec.createBot(new XmlAttributeReader(valueElement)));
		}
		return values;
	}

	public TreeSet getTreeSet(String name, BotProvider codec, TreeSet defaultValue) {
		List list = getList(name, codec);
		
		if (list == null) {
			return defaultValue;
		}
		else {
			// Elements are sorted by natural ordering, so they must be mutually Comparable, and
			// elements that compare as equal collapse into one.
			return new TreeSet(list);
		}
	}

	public boolean getBoolean(String name) {
		// Passes a null default, so the attribute must be present and read true or false;
		// otherwise unboxing the null default throws NullPointerException.
		return getBoolean(name, (Boolean) null);
	}

	public boolean getBoolean(String name, Boolean defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue.booleanValue();

		// Only true or false in any case are recognised; values such as "yes" or "1" fall back to
		// the default.
		if (strval.equalsIgnoreCase("true")) {
			return true;
		}
		if (strval.equalsIgnoreCase("false")) {
			return false;
		}

		return defaultValue.booleanValue();
	}

	public File getFile(String name) {
		return getFile(name, (File) null);
	}

	public File getFile(String name, File defaultValue) {
		String path = getString(name);
		if (path == null) {
			return defaultValue;
		} else {
			// Any present string, the empty one included, becomes a File; whether it exists is not
			// checked.
			return new File(path);
		}
	}

	public Point getPoint(String name) {
		return getPoint(name, (Point) null);
	}

	public Point getPoint(String name, Point defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// Expects "x,y"; e.g. "10,20" gives (10,20), while "10, 20" fails on the space and no
			// comma makes substring throw, both returning the default.
			int comma = strval.indexOf(",");
			int x = Integer.parseInt(strval.substring(0, comma));
			int y = Integer.parseInt(strval.substring(comma + 1));
			return new Point(x, y);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public Dimension getDimension(String name, Dimension defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// Same "x,y" format and failure cases as getPoint, read as width and height.
			int comma = strval.indexOf(",");
			int x = Integer.parseInt(strval.substring(0, comma));
			int y = Integer.parseInt(strval.substring(comma + 1));
			return new Dimension(x, y);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public byte[] getBytes(String name) {
		return getBytes(name, (byte[]) null);
	}

	public byte[] getBytes(String name, byte[] defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// Any decoding failure returns the default.
			return Base64.decodeToBytes(strval);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public UUID getUUID(String name, UUID defaultValue) {
		String strval = element.getAttributeValue(name);
		if (strval == null)
			return defaultValue;

		try {
			// UUID.fromString throws on a malformed string, which returns the default.
			return UUID.fromString(strval);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}

	public Enum getEnum(String name, Enum defaultValue) {
		Enum result = defaultValue;
		try {
			// Looks up the constant by exact, case-sensitive name in defaultValue's enum type; a
			// missing attribute, an unknown name or a null defaultValue throws inside the try,
			// leaving the default (null in the last case) as the result.
			result = Enum
					.valueOf(defaultValue.getDeclaringClass(), getString(name));
		} catch (Exception e) {
		}
		return result;
	}
}
