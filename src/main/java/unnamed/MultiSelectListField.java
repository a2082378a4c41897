/*
 * A multi-selection Swing list used as a value component. Its value is the list of selected items,
 * and setting a value selects the matching items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

class MultiSelectListField implements ValueComponent {
    private static final Logger LOG = Logger.getLogger(MultiSelectListField.class);
    private List items;
    private JList list;

    public MultiSelectListField(Object[] inValues) {
        // Arrays.asList gives a fixed-size view over the same array the JList shows, so indices in
        // the list and in items line up.
        items = Arrays.asList(inValues);
        list = new JList(inValues);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public JComponent getComponent() {
        return list;
    }

    public List getValue() {
        List values = new ArrayList();

        // Indices come back in ascending order, so the result follows list order, not the order of
        // selection.
        for (int i : list.getSelectedIndices()) {
            values.add(items.get(i));
        }

        return values;
    }

    public void setSelectedValues(List inValues) {
        list.clearSelection();

        for (Object obj : inValues) {
            // Unknown values are logged and skipped; for a repeated entry, indexOf selects its
            // first position.
            if (items.contains(obj)) {
                int index = items.indexOf(obj);
                list.addSelectionInterval(index, index);
            } else {
                LOG.error("Object " + obj + " does not correspond to a value in " + items);
            }
        }
    }

    public void setValue(Object inValues) {
        setSelectedValues((List) inValues);
    }
}
