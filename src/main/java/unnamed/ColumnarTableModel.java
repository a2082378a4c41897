/*
 * Swing table model in which the columns are ColumnDefinition objects that hold the cell values.
 * Row count comes from the rows list, but header, class, editability, reads and writes are all
 * forwarded to the column at the requested index, which gets or sets the value by row index. The
 * constructor copies the given column and row elements into its own synchronized lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ColumnarTableModel extends AbstractTableModel {
	private List columns = Collections.synchronizedList(new ArrayList());
	private List rows    = Collections.synchronizedList(new ArrayList());
	
	public ColumnarTableModel(List columns, List rows) {
		this.columns.addAll(columns);
		this.rows.addAll(rows);
	}
	
	public Object getRow(int i) {
		return rows.get(i);
	}
	
	/**
	 * Returns the live synchronized list rather than a copy, so adding to it changes getRowCount
	 * without firing any table model event.
	 */
	public List getRows() {
		return rows;
	}
	
	public int getColumnCount() {
		return columns.size();
	}
	
	public int getRowCount() {
		return rows.size();
	}
	
	public String getColumnName(int col) {
		ColumnDefinition column = (ColumnDefinition)columns.get(col);
		return column.header;
	}
	
	/**
	 * The column class is the class of the row 0 value. With no rows or a null value it is Object.
	 */
	public Class getColumnClass(int col) {
		if(getRowCount() > 0) {
			ColumnDefinition column = (ColumnDefinition)columns.get(col);
			Object value = column.getValue(0);
			return value != null ? value.getClass() : Object.class;
		} else {
			return Object.class;
		}
	}
	
	public boolean isCellEditable(int row, int col) {
		ColumnDefinition column = (ColumnDefinition)columns.get(col);
		// Editability is decided per column, and the row argument is ignored.
		return column.editable;
	}
	
	public Object getValueAt(int row, int col) {
		ColumnDefinition column = (ColumnDefinition)columns.get(col);
		return column.getValue(row);
	}
	
	public void setValueAt(Object val, int row, int col) {
		ColumnDefinition column = (ColumnDefinition)columns.get(col);
		
		column.setValue(row, val);
	}
}
