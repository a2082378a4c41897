/*
 * Reads and writes a TrackList as two attributes: hull, a comma-separated list of x,y pairs with
 * !-prefixed color markers, and texture, a Viewport handled by TransformedImageSerializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TexturedPolyCodec extends ResourceAwareSerializer
{

	public TexturedPolyCodec(ProjectResources imageLoader)
	{
		super("TexturedPoly", imageLoader);
	}

	public TrackList createBot(XmlAttributeReader reader)
	{
		List pts = new ArrayList();
		String points = reader.getString("hull");
		if (points.length() > 0)
		{
			String[] ppts = points.split(",");
			RgbaColor color = null;
			for (int i = 0; i < ppts.length; i++)
			{
				String s = ppts[i];
				// A marker sets the color for every following point until the next marker; points
				// before any marker get null.
				if (s.charAt(0) == '!')
				{
					color = new RgbaColor(Integer.parseInt(s.substring(1)));
				}
				else
				{
					// Each point consumes two tokens, x and then y.
					pts.add(new ListItem(Float.parseFloat(s), Float.parseFloat(ppts[++i]), color));
				}
			}
		}
		TrackList poly = new TrackList(pts);
		poly.setStyle((Viewport) reader.getObject("texture", new TransformedImageSerializer(getValue()), new Viewport()));
		return poly;
	}

	public void write(TrackList o, ElementWriter writer)
	{
		StringBuilder points = new StringBuilder();
		RgbaColor color = null;
		for (Iterator i = o.points.iterator(); i.hasNext();)
		{
			ListItem pt = (ListItem) i.next();
			RgbaColor c = pt.getKind();
			// Markers are written only when the color changes, and the trailing comma leaves an
			// empty final token that split drops.
			if (!Comparisons.equalNullSafe(color, c))
			{
				color = c;
				points.append('!').append(c.toArgb()).append(',');
			}
			points.append(pt.x).append(',').append(pt.y).append(',');
		}
		writer.setString("hull", points.toString());
		writer.setObject("texture", o.style, new TransformedImageSerializer(getValue()));
	}

	public void configure(Object x, ElementWriter y)
	{
		write((TrackList) x, y);
	}
}
