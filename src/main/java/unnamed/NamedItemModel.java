/*
 * Column model whose value at an index is the path of the texture descriptor stored at that index
 * in the source table.
 */
package unnamed;

class NamedItemModel extends ColumnDefinition {

	final ImageDescriptorTable source;

	NamedItemModel(ImageDescriptorTable source, String noneItemLabel, boolean enableNoneItem) {
		super(noneItemLabel, enableNoneItem);
		this.source = source;
	}


	@Override
	public Object getValue(int index) {
		TextureDescriptor item = (TextureDescriptor) source.getDescriptor(index);
		return item.getPath();
	}
}
