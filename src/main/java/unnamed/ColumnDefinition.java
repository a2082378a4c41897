/*
 * Describes one table column: its header, whether it can be edited, its width bounds, and an
 * optional editor, renderer and comparator. Subclasses supply each row's value.
 */
package unnamed;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class ColumnDefinition
{
	final String header;
	final boolean editable;
	final int minWidth;
	final int maxWidth;
	/**
	 * The editor, renderer and comparator stay null until they are set.
	 */
	TableCellEditor cellEditor;
	TableCellRenderer cellRenderer;
	Comparator comparator;

	public ColumnDefinition(String header, boolean editable)
	{
		// A width of 0 sets both the minimum and the maximum width to 0.
		this(header, editable, 0);
	}

	public ColumnDefinition(String header, boolean editable, int width)
	{
		// One width sets both bounds, so the column gets a fixed width.
		this(header, editable, width, width);
	}

	public ColumnDefinition(String header, boolean editable, int minWidth, int maxWidth)
	{
		this.header = header;
		this.editable = editable;
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
	}

	public abstract Object getValue(int row);

	public void setValue(int row, Object value)
	{
		// Read-only columns may keep this, but any column whose cells are written must override
		// it.
		throw new RuntimeException("Editable Columns must override setValue!");

	}

	public void setCellEditor(TableCellEditor editor)
	{
		this.cellEditor = editor;
	}
		
	public void setCellRenderer(TableCellRenderer renderer)
	{
		this.cellRenderer = renderer;
	}
}
