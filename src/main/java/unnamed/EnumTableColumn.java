/*
 * A table column that shows and edits each texture descriptor's format. It edits through a combo
 * box of every TextureFormat value and draws cells with a centred renderer.
 */
package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class EnumTableColumn extends ColumnDefinition {
	final ImageDescriptorTable table;
	
	EnumTableColumn (ImageDescriptorTable dialog, String name, boolean editable, int width) {
		super (name, editable, width);
		table = dialog;
		
		setCellEditor (new DefaultCellEditor (new JComboBox (TextureFormat.values ())));
		setCellRenderer (new CenteredCellRenderer (this));
	}
	
	@Override
	public Object getValue (int index) {
		// Returns the format of the descriptor at that index.
		TextureDescriptor texture = (TextureDescriptor) table.getDescriptor (index);
		return texture.getFormat ();
	}
	
	@Override
	public void setValue (int index, Object value) {
		// The cast assumes every row is a texture descriptor; any other type throws
		// ClassCastException.
		TextureDescriptor texture = (TextureDescriptor) table.getDescriptor (index);
		texture.setFormat ((TextureFormat) value);
		// Repainting makes the new format show at once instead of waiting for the next redraw.
		table.repaint ();
	}
}
