/*
 * Builds a form panel for editing the children of one or more widgets. Children from all widgets
 * are grouped by an ItemKeyFormatter key in encounter order, and each group becomes one
 * MultiValueEditor. buildLayout lays these out in a JGoodies FormLayout and adds a section
 * separator whenever an editor's summary changes. When exactly one widget is given, its attributes
 * are added as rows with Edit buttons, and the editors' checkboxes are left out.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class ItemTable extends JPanel {

    private List entries;
    final LuonEditDialog owner;

    public ItemTable(LuonEditDialog dialog, Collection widgets) {
        super(new BorderLayout());
        this.owner = dialog;
        List children = new ArrayList();
        for (BaseWidget widget : (Collection<BaseWidget>) widgets) {
            // A widget whose getChildren throws is logged and skipped, so the other widgets still
            // add their children.
            try {
                children.addAll(widget.getChildren());
            } catch (Exception e) {
                LuonEditDialog.LOGGER.error(e, e);
            }
        }

        entries = createEntries(children);
        // single stays null for zero or several widgets, which puts buildLayout in multi-selection
        // mode, where each editor shows its checkbox.
        BaseWidget single = null;
        if (1 == widgets.size()) {
            single = (BaseWidget) widgets.iterator().next();
        }
        buildLayout(single, entries);
    }

    final List getEntries() {
        return entries;
    }

    private List createEntries(Collection items) {
        List widgetList = new ArrayList();
        Map groups = CollectionUtils.groupByOrdered(new ItemKeyFormatter(this), items);
        for (Collection group : (Collection<Collection>) groups.values()) {
            widgetList.add(new MultiValueEditor(owner, group));
        }
        return widgetList;
    }

    private void buildLayout(BaseWidget single, List editors) {
        boolean display = single != null;
        // True only for one widget with no editors. In that case a titled separator is placed
        // before the attribute rows.
        boolean singleSelection = display && editors.size() == 0;
        String prevTab = null;

        StringBuilder row = new StringBuilder();
        // The first pass builds the row spec. Each editor takes a row and a 4dlu gap, and a
        // summary that differs from the previous one adds a separator row before it. A repeated
        // summary is set to null so the second pass draws no separator for it. Example: summaries
        // A, A, B give separator, row, row, separator, row.
        for (MultiValueEditor widget : (List<MultiValueEditor>) editors) {
            String rowTab = widget.getSummary();
            if (rowTab.equals(prevTab)) {
                widget.setSummary(null);
            } else {
                prevTab = rowTab;
                row.append("pref,4dlu,");
            }
            row.append("pref,4dlu,");
        }

        if (display) {
            if (singleSelection) {
                row.append("pref,4dlu,");
            }
            for (int i = 0; i < single.getAttributes().size(); i++) {
                row.append("pref,4dlu,");
            }
        }

        // Drops the trailing gap so the spec ends with a pref row. Math.max keeps the end index
        // from going negative when no rows were added.
        String rowString = row.substring(0, Math.max(0, row.length() - "4dlu,".length()));
        FormLayout rowLayout = new FormLayout("right:pref, 4dlu, fill:p:grow, 4dlu, pref", rowString);
        CellConstraints constraints = new CellConstraints();
        PanelBuilder panelBuilder = new PanelBuilder(rowLayout);
        panelBuilder.setDefaultDialogBorder();

        Object action = null;
        // FormLayout rows start at 1, and each content row is followed by a gap row, so currentRow
        // moves by 2.
        int currentRow = 1;

        for (MultiValueEditor widget : (List<MultiValueEditor>) editors) {
            if (widget.getSummary() != null) {
                panelBuilder.addSeparator(widget.getSummary(), constraints.xyw(1, currentRow, 5));
                currentRow += 2;
            }

            panelBuilder.addLabel(widget.getLabel(), constraints.xy(1, currentRow));
            panelBuilder.add(widget.getComponent(), constraints.xy(3, currentRow));

            if (!display) {
                panelBuilder.add(widget.getCheckBox(), constraints.xy(5, currentRow));
            }

            currentRow += 2;
        }

        if (display) {
            if (singleSelection) {
                panelBuilder.addSeparator("1 " + single.getTitle());
                currentRow += 2;
            }

            Map map = single.getAttributes();
            // Rows follow the map's key order. Each key gets a label and an Edit button whose
            // action wraps a RunnableAction built from this table, the widget and that key's
            // value.
            for (String key : (Set<String>) map.keySet()) {
                Object value = map.get(key);
                panelBuilder.addLabel(key, constraints.xy(1, currentRow));
                panelBuilder.add(new JButton(ActionFactory.createAction("Edit " + key, 0, 0, new RunnableAction(this, single, value))),
                        constraints.xy(3, currentRow));
                currentRow += 2;
            }
        }

        add(panelBuilder.getPanel(), BorderLayout.CENTER);

    }

}
