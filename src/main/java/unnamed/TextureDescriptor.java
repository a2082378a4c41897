/*
 * Describes one texture: a path plus wrap mode, filter, format and a tag. Defaults are CLAMP,
 * LINEAR and RGBA8 with an empty tag. equals() compares all five fields, compareTo() orders by
 * path alone, and toKey() builds a key from every field except the path.
 */
package unnamed;

public class TextureDescriptor implements Comparable {

	String path;
	WrapMode wrap;
	TextureFilter filter;
	TextureFormat format;
	String tag;

	public TextureDescriptor(String path) {
		this(path, WrapMode.CLAMP, TextureFilter.LINEAR, TextureFormat.RGBA8);
	}

	public TextureDescriptor(String path, WrapMode wrap, TextureFilter filter, TextureFormat format) {
		this.path = path;
		this.wrap = wrap;
		this.filter = filter;
		this.format = format;
		tag = "";
	}

	/** @return a key made of the tag and the wrap, filter and format ordinals */
	public String toKey() {
		// With an empty tag and ordinals 0, 1 and 2 the key is ",0,1,2". Descriptors of different
		// files can share a key, and the key changes if an enum's constants are reordered.
		StringBuilder sb = new StringBuilder();
		sb.append(tag).append(",");
		sb.append(wrap.ordinal()).append(",");
		sb.append(filter.ordinal()).append(",");
		sb.append(format.ordinal());
		return sb.toString();
	}

	@Override
	public String toString() {
		return "<ImDesc path="+ path +">";
	}

	public String getPath() {
		return path;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public TextureFilter getFilter() {
		return filter;
	}

	public void setFilter(TextureFilter filter) {
		this.filter = filter;
	}

	public TextureFormat getFormat() {
		return format;
	}

	public void setFormat(TextureFormat format) {
		this.format = format;
	}

	public WrapMode getWrap() {
		return wrap;
	}

	public void setWrap(WrapMode wrap) {
		this.wrap = wrap;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		TextureDescriptor other = (TextureDescriptor) obj;
		if (filter == null) {
			if (other.filter != null) { return false; }
		} else if (!filter.equals(other.filter)) { return false; }
		if (format == null) {
			if (other.format != null) { return false; }
		} else if (!format.equals(other.format)) { return false; }
		if (path == null) {
			if (other.path != null) { return false; }
		} else if (!path.equals(other.path)) { return false; }
		if (wrap == null) {
			if (other.wrap != null) { return false; }
		} else if (!wrap.equals(other.wrap)) { return false; }
		if (tag == null) {
			if (other.tag != null) { return false; }
		} else if (!tag.equals(other.tag)) { return false; }
		return true;
	}

	/**
	 * Only the path is compared. Sorted collections therefore treat two descriptors with the same
	 * path but different settings as the same element, even though equals() does not.
	 */
	public int compareByPath(TextureDescriptor o) {
		return path.compareTo(o.path);
	}

	/**
	 * Throws ClassCastException when given anything other than a TextureDescriptor.
	 */
	public int compareTo(Object obj) {
		return compareByPath((TextureDescriptor) obj);
	}

	public static final BotProvider FACTORY = new ImageDescriptorSerializer();

}
