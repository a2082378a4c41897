package unnamed;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Column showing each descriptor's thumbnail; a row whose thumbnail cannot be read stays empty.
 */
class ImageIconRenderer extends ColumnDefinition {
	final ImageDescriptorTable owner;

	ImageIconRenderer(ImageDescriptorTable owner, String label, boolean editable, int width) {
		super(label, editable, width);
		this.owner = owner;
	}

	@Override
	public Object getValue(int index) {
		// Every row of this table must hold a TextureDescriptor; any other kind throws
		// ClassCastException here.
		TextureDescriptor descriptor = (TextureDescriptor) owner.getDescriptor(index);
		BufferedImage thumbnail = owner.model2.getTextureManager().getThumbnail(descriptor.getPath());
		// A missing thumbnail gives null rather than an empty icon.
		return thumbnail == null ? null : new ImageIcon(thumbnail);
	}
}
