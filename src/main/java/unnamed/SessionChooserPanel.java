/*
 * Builds a panel with a combo box and a Select button for choosing luons from the dialog's list.
 * The combo offers an "All" entry, one entry for each group sharing a key, and one entry per luon,
 * each item carrying the list of luons it stands for. The combo and button listeners both receive
 * this panel.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class SessionChooserPanel extends JPanel {
    final LuonEditDialog model;
    JComboBox combo;
    private JButton selectButton;

    public SessionChooserPanel(LuonEditDialog dialog) {
        super(new BorderLayout());
        model = dialog;
        // The combo and button are created before the layout so the builder can place them.
        populateCombo();
        createSelectButton();
        // Two columns: the combo in a growing left column, a 4dlu gap, then the button at
        // preferred width.
        FormLayout layout = new FormLayout("left:p:grow, 4dlu, pref", "pref");
        CellConstraints constraints = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(Borders.DLU4_BORDER);
        builder.add(combo, constraints.xy(1, 1));
        builder.add(selectButton, constraints.xy(3, 1));
        add(builder.getPanel(), "Center");
    }

    private void populateCombo() {
        combo = new JComboBox();
        Map map = CollectionUtils.groupByOrdered(new KeyFunction(this), model.luons);
        // With zero luons both counts are 0, so the All entry is still added; it is left out only
        // when there is a single luon or a single group.
        if(model.luons.size() != 1 && map.size() != 1) {
            String str = (new StringBuilder()).append("[All: ").append(model.luons.size()).append(" ]").toString();
            combo.addItem(new ComboItem(model, str, model.luons));
        }
        for(Iterator i = map.values().iterator(); i.hasNext();) {
            List list = (List)i.next();
            int j = list.size();
            // Groups of one are skipped, since their luon gets its own entry below anyway.
            if(j > 1) {
                String title = ((BaseWidget)list.get(0)).getTitle();
                String str1 = (new StringBuilder()).append("[").append(title).append(": ").append(j).append("]").toString();
                combo.addItem(new ComboItem(model, str1, list));
            }
        }

        // Copied so sorting does not reorder the dialog's own list.
        List list2 = new ArrayList(model.luons);

        Collections.sort(list2, new ScoreComparator(this));
        for(Iterator j1 = list2.iterator(); j1.hasNext();) {
            BaseWidget entity = (BaseWidget)j1.next();
            Vec2 pos = entity.getPosition();
            // The "#" pattern prints whole numbers, rounding half to even, so 12.5 shows as 12.
            NumberFormat formatter = new DecimalFormat("#");
            String str2 = formatter.format(pos.x);
            String str3 = formatter.format(pos.y);
            String str4 = (new StringBuilder()).append("(").append(str2).append(", ").append(str3).append(") ").append(entity.getTitle()).toString();
            combo.addItem(new ComboItem(model, str4, CollectionUtils.listOf(new BaseWidget[] {
                entity
            })));
        }

        // Attached after all items are added, so filling the combo fires no selection events to
        // it.
        combo.addActionListener(new ComboSelectionListener(this));
    }

    private void createSelectButton() {
        selectButton = new JButton("Select");
        selectButton.addActionListener(new SelectLuonsListener(this));
    }
}
