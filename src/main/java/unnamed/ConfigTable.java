/*
 * A JXTable whose columns come from ColumnDefinition objects. setColumns builds a
 * ColumnarTableModel over the given rows and applies each definition's widths, comparator, editor
 * and renderer. The row getters read from that model, which is null until setColumns has run.
 */
package unnamed;

import java.util.List;

import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

public class ConfigTable extends JXTable
{
    private ColumnarTableModel model;
    
    public ConfigTable()
    {

    }
    
    public void setColumns(List columns, List rows)
    {
        model = new ColumnarTableModel(columns, rows);

        setModel(model);
        
        
        TableColumnModel colModel = getColumnModel();
        for (int i = 0; i < colModel.getColumnCount(); i++)
        {
            TableColumnExt col = (TableColumnExt)colModel.getColumn(i);
            // Table column i is paired with definition i of the list, so the list must follow
            // model column order.
            ColumnDefinition colDef = (ColumnDefinition)columns.get(i);
            
            // A width of 0 leaves the table's default limit unchanged.
            if (colDef.minWidth != 0)
                col.setMinWidth(colDef.minWidth);
            if (colDef.maxWidth != 0)
                col.setMaxWidth(colDef.maxWidth);
            
            if (colDef.comparator != null)
            {
                TableColumnExt t2 = col;
                
                t2.setComparator(colDef.comparator);
            }
            
            // Editor and renderer are set even when null.
            col.setCellEditor(colDef.cellEditor);
            col.setCellRenderer(colDef.cellRenderer);
        }
    }
    
    public Object getRow(int i)
    {
        return model.getRow(i);
    }
    
    public List getRows()
    {
        return model.getRows();
    }
}
