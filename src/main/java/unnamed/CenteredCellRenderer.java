package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Swing table cell renderer that keeps the default look but centres the cell content horizontally.
 */
class CenteredCellRenderer extends DefaultTableCellRenderer {
   final EnumTableColumn owner;

   CenteredCellRenderer(EnumTableColumn table) {
      this.owner=table;
   }

   @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component ret=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The default renderer usually returns a JLabel; any other component is returned unchanged.
      if (ret instanceof JLabel) {
         JLabel label=(JLabel) ret;
         label.setHorizontalAlignment(JLabel.CENTER);
      }
      return ret;
   }
}
