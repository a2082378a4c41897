/*
 * Builds a JDOM element for saving objects to XML. Scalar setters store string attributes on the
 * element, while lists, maps and nested objects become child elements. Nested objects and
 * collections are written through a BotProvider, which configures a fresh ElementWriter per item;
 * that writer's element is then attached here. With clearExisting on, each child write first
 * removes existing children of the same name, so a repeated write replaces rather than appends.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jdom.Element;

public class ElementWriter 
{
	protected static final SimpleDateFormat DATE_FORMAT = XmlAttributeReader.DATE_FORMAT;

	private Element element;
	private boolean clearExisting;

	public ElementWriter(String name)
	{
		this(new Element(name));
	}

	public void setClearExisting(boolean newValue)
	{
		this.clearExisting = newValue;
	}

	public ElementWriter(Element e)
	{
		this.element = e;
	}

	public Element getElement()
	{
		return element;
	}

	private void addElement(Element e)
	{
		if(this.clearExisting ) element.removeChildren(e.getName());

		element.addContent(e);
	}


	public void setInt(String name, int value)
	{
		element.setAttribute(name, String.valueOf(value));
	}

	public void setLong(String name, long value)
	{
		element.setAttribute(name, String.valueOf(value));
	}

	public void setFloat(String name, float value)
	{
		element.setAttribute(name, String.valueOf(value));
	}

	public void setString(String name, String value)
	{
		element.setAttribute(name, value);
	}
	public void setBoolean(String name, boolean value)
	{
		element.setAttribute(name, value ? "true" : "false");
	}

	   
	public void setList(String name, List strings) 
	{
		Element e = new Element(name);
		// Each item must be a String; the list becomes one child holding a string element with a
		// value attribute per item.
		Iterator itt = strings.iterator();
		while (itt.hasNext())
		{
			String str = (String) itt.next();
			Element stringElement = new Element("string");
			stringElement.setAttribute("value", str);
			e.addContent(stringElement);
		}
		this.addElement(e);
	}   

	public void setMap(String name, Map map)
	{
		Element e = new Element(name);
		Iterator itt = map.entrySet().iterator();
		while (itt.hasNext())
		{
			Map.Entry entry = (Map.Entry) itt.next();

			Element entryElement = new Element("entry");
			// Keys and values are cast to String, so any other type throws ClassCastException.
			entryElement.setAttribute("key", (String) entry.getKey());
			entryElement.setAttribute("value", (String) entry.getValue());

			e.addContent(entryElement);
		}
		this.addElement(e);
	}

	public void setMapOfObjects(String name, Map map, BotProvider keySerializer, BotProvider valSerializer)
	{
		ElementWriter wrapper = new ElementWriter(name);

		// Keys and values go into two parallel collections under one wrapper element, so readers
		// can pair them only by position.
		wrapper.setCollection("keys", map.keySet(), keySerializer);
		wrapper.setCollection("values", map.values(), valSerializer);

		this.addElement(wrapper.getElement());
	}


	  

	public void setObject(String name, Object value, BotProvider serializer)
	{
		ElementWriter w = new ElementWriter(name);
		serializer.configure(value, w);
		this.addElement(w.getElement());
	}

	public void setCollection(String name, Collection vals, BotProvider serializer)
	{
		Element e = new Element(name);
		Iterator itt = vals.iterator();
		while (itt.hasNext()) 
		{
			Object obj = itt.next();
			// Each item's element is named after the serializer, not after the collection.
			ElementWriter w = new ElementWriter(serializer.getName());
			serializer.configure(obj, w);

			e.addContent(w.getElement());
		}
		this.addElement(e);
	}

	public void setFile(String key, File file)
	{
		String path = file.getPath();
		// E.g. "maps\a.xml" becomes "maps/a.xml".
		path = path.replace('\\', '/');
		this.setString(key, path);
	}

	 public void setUUID(String name, UUID uid)	     
	 {
		 this.setString(name, uid.toString());
	 } 

	public void setPoint(String name, Point pos)
	{
		// Stored as "x,y", e.g. (3,4) becomes "3,4"; setDimension uses the same form.
		this.setString(name, pos.x + "," + pos.y);
	}

	public void setDimension(String name, Dimension size)
	{
		this.setString(name, size.width + "," + size.height);
	}

	public void setBytes(String name, byte[] bytes)
	{
		this.setString(name, Base64.encodeBytes(bytes));
	}

	public void setEnum(String name, Enum theEnum) 
	{
		// Uses name(), not toString(), so the stored text is the constant's declared name.
		this.setString(name, theEnum.name());
	}



}
