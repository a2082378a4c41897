/*
 * List entry that wraps a texture descriptor, named by its path and shown with a thumbnail icon,
 * and sorts by that path.
 */
package unnamed;

import javax.swing.ImageIcon;

class ResourceItem implements Comparable {
	Object resource;
	ImageIcon icon;
	private String name;
	final ResourceChooserDialog owner;

	public ResourceItem(ResourceChooserDialog owner, Object res) {
		this.owner = owner;
		this.resource = res;

		// Only texture descriptors are accepted; any other type throws, and a null res throws
		// NullPointerException from getClass.
		if(res instanceof TextureDescriptor) {
			this.name = ((TextureDescriptor)res).getPath();
			this.icon = new ImageIcon(owner.resources.getTextureManager().getThumbnail(this.name));
		} else {
			throw new IllegalArgumentException("Unknown resource type " + res.getClass());
		}
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public int compareName(ResourceItem o) {
		// Uses plain String order, so sorting is case-sensitive, with upper case before lower
		// case.
		return getName().compareTo(o.getName());
	}

	public int compareTo(Object o) {
		return compareName((ResourceItem)o);
	}
}
