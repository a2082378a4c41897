/*
 * Encodes a map as an int entry count followed by each key and its value in turn, using separate
 * codecs for keys and for values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MapCodec implements Codec
{
	@SuppressWarnings("unchecked")
	private Codec keyCodec;
	@SuppressWarnings("unchecked")
	private Codec valueCodec;

	@SuppressWarnings("unchecked")
	public MapCodec(Codec keyCodec, Codec valueCodec)
	{
		this.keyCodec = keyCodec;
		this.valueCodec = valueCodec;
	}

	@SuppressWarnings("unchecked")
	public Map read(BitInputStream in)
	{
		int len = in.readInt();
		// write never produces a negative count, so a negative count is rejected here; a count of
		// zero yields an empty HashMap.
		if (len < 0)
		{
			throw new IllegalArgumentException("Negative map length: " + len);
		}
		Map map = new HashMap();
		while (len-- > 0)
		{
			Object key = keyCodec.read( in );
			Object value = valueCodec.read( in );
			map.put( key, value );
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public void write(Map map, BitOutputStream out)
	{
		// Entries follow the map's own iteration order, and read puts them into a HashMap, so that
		// order is not kept.
		out.writeInt( map.size() );
		for (Iterator i = map.entrySet().iterator(); i.hasNext();)
		{
			Entry entry = (Entry) i.next();
			keyCodec.write( entry.getKey(), out );
			valueCodec.write( entry.getValue(), out );
		}
	}

	@SuppressWarnings("unchecked")
	public void write(Object x, BitOutputStream y)
	{
		write((Map) x, y);
	}
}
