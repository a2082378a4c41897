/*
 * Table column of check boxes that shows and sets each texture's filter. A row shows true only
 * when its descriptor's filter equals LINEAR. Setting true stores LINEAR, false stores NEAREST,
 * and the owning table is then repainted.
 */
package unnamed;

class LinearFilterOption extends ColumnDefinition
{
	final ImageDescriptorTable owner;
	
	LinearFilterOption(ImageDescriptorTable owner, String label, boolean editable, int minWidth, int maxWidth)
	{
		super(label, editable, minWidth, maxWidth);
		
		this.owner = owner;
	}

	@Override
	public Boolean getValue(int index)
	{
		TextureDescriptor descriptor = (TextureDescriptor)owner.getDescriptor(index);
		return descriptor.getFilter().equals(TextureFilter.LINEAR);
	}

	@Override
	public void setValue(int index, Object value)
	{
		TextureDescriptor descriptor = (TextureDescriptor)owner.getDescriptor(index);
		
		// Unboxing a null value here throws NullPointerException.
		descriptor.setFilter((Boolean)value ? TextureFilter.LINEAR : TextureFilter.NEAREST);
		
		owner.repaint();
	}
}
