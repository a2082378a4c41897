/*
 * Shows a window of type checkboxes plus a layer list, which decide what the map editor shows.
 * `filterObjects` reads the top-level boxes to pick which widgets pass. The public sub-boxes are
 * read directly by the geometry and polygon widgets when they draw. Each sub-box is enabled only
 * while its parent box is selected, and changes to the listed boxes notify a
 * `LayerChangeListener`.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class FilterView extends CheckableFrame
{
    private MapEditor editor;
    /**
     * Sub-options of `geometryBox`, linked to it in `createTypesPanel`. `StaticGeometryObject` and
     * `PolygonObject` read the collision boxes when drawing.
     */
    public JCheckBox geometryBox = new JCheckBox("Geometry", true);
    public JCheckBox graphicBox = new JCheckBox("Graphic", true);
    public JCheckBox collisionOutlineBox = new JCheckBox("Collision Outline", true);
    public JCheckBox collisionFillBox = new JCheckBox("Collision Fill", false);

    public JCheckBox parallaxBox = new JCheckBox("Parallax Views", false);
    /**
     * Second "Graphic" box, a sub-option of `parallaxBox` and distinct from `graphicBox` despite
     * the same label.
     */
    public JCheckBox graphicBox2 = new JCheckBox("Graphic", true);
    public JCheckBox fillBox = new JCheckBox("Fill", false);
    public JCheckBox labelBox = new JCheckBox("Label", true);


    public JCheckBox specialBox = new JCheckBox("Special", true);
    public JCheckBox objectiveBox = new JCheckBox("Objective", true);
    private LayerPanel listPanel;


    public FilterView(Frame owner, int checkableFlags, int checkedFlags, MapEditor editor)
    {
        super(owner, "Filter View", false, editor.getCanvas(), checkableFlags, checkedFlags);

        this.editor = editor;

        setLayout(new BorderLayout());
        layoutContent();
        pack();
        // Adds 20 px to each packed dimension as padding before the saved placement is restored.
        setSize(getSize().width + 20, getSize().height + 20);

        WindowPlacement.restore("filter-view", this, new Point(100, 100), getSize(), editor.getSettings());
    }

    public LayerPanel getListPanel()
    {
        return listPanel;
    }

    private void layoutContent()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(createTypesPanel());

        panel.add(new JSeparator());
        // Assigned inline here. `filterObjects` relies on it to decide which parallax view widgets
        // pass.
        panel.add(listPanel = new LayerPanel(editor));

        add(new JScrollPane(panel), BorderLayout.CENTER);
    }

    // Links a set of dependant criteria toggle buttons
    protected static void linkToggles(javax.swing.JToggleButton master, javax.swing.JToggleButton ... slaves)
    {
        // Registers the listener before setting the initial enabled state, so each slave starts
        // enabled exactly when the master is selected.
        master.addActionListener(new ToggleEnabler(slaves, master));

        for (javax.swing.JToggleButton slave : slaves)
            slave.setEnabled(master.isSelected());
    }

    private JPanel createTypesPanel()
    {
        // Each box in this list gets its own `LayerChangeListener`, so toggling any of them
        // notifies the editor.
        List<JCheckBox> checks = CollectionUtils.listOf(new JCheckBox[] {specialBox, objectiveBox, geometryBox,
            graphicBox, collisionOutlineBox, collisionFillBox,

            parallaxBox, fillBox, graphicBox2});

        for (JCheckBox check : checks)
            check.addActionListener(new LayerChangeListener(editor));

        // Column 1 is a 15dlu indent. Top-level boxes span both columns, and sub-options sit only
        // in column 2 so they appear indented beneath their master. Ten rows hold the ten boxes.
        FormLayout layout = new FormLayout("15dlu, p:grow",
            "p,p,p,p,p,p,p,p,p,p");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.setBorder(BorderFactory.createTitledBorder("Types"));

        // `row` is post-incremented on each add, so the boxes fill rows 1 to 10 in the order
        // written.
        int row = 1;
        // Checkable object types
        builder.add(specialBox,         cc.xyw(1, row++, 2));
        builder.add(objectiveBox,       cc.xyw(1, row++, 2));
        builder.add(geometryBox,        cc.xyw(1, row++, 2));
        linkToggles(geometryBox, graphicBox, collisionOutlineBox, collisionFillBox);
        builder.add(graphicBox,         cc.xyw(2, row++, 1));
        builder.add(collisionOutlineBox,cc.xyw(2, row++, 1));
        builder.add(collisionFillBox,   cc.xyw(2, row++, 1));

        builder.add(parallaxBox,        cc.xyw(1, row++, 2));
        linkToggles(parallaxBox, graphicBox2, fillBox, labelBox);
        builder.add(graphicBox2,        cc.xyw(2, row++, 1));
        builder.add(fillBox,            cc.xyw(2, row++, 1));
        builder.add(labelBox,           cc.xyw(2, row++, 1));

        return builder.getPanel();
    }

    /**
     * Returns a new list of the widgets that pass at least one selected top-level box. The input
     * list is left unchanged and the input order is kept. Class checks use `==`, so a subclass of
     * a listed class never matches.
     */
    public List filterObjects(List objects)
    {
        List list = new ArrayList<BaseWidget>();

        for (BaseWidget widget : (List<BaseWidget>)objects)
        {
            // Each selected box ORs in 1 when the widget's exact class belongs to its group, so
            // any one match includes the widget.
            int include = 0;
            Class cls = widget.getClass();

            if (specialBox.isSelected())
                include |=
                    (cls == SpawnPointItem.class   ? 1 : 0) |
                    (cls == PolygonObject.class    ? 1 : 0) |
                    (cls == TurretEntity.class         ? 1 : 0) |
                    (cls == PowerupSpawner.class    ? 1 : 0) |
                    (cls == GoalEntity.class ? 1 : 0);
            if (objectiveBox.isSelected())
                include |=
                    (cls == HoopObject.class         ? 1 : 0) |
                    (cls == ObjectiveWidget.class   ? 1 : 0);

            if (geometryBox.isSelected())
                include |= (cls == StaticGeometryObject.class         ? 1 : 0);

            // A `ViewWidget` passes only when `parallaxBox` is selected and the layer panel
            // reports its child's layer as checked. For example, a view widget whose layer is
            // unchecked is dropped even with parallax on.
            if (parallaxBox.isSelected())
                include |= (cls == ViewWidget.class ?
                    ((listPanel.isLayerChecked((TypeRegistry) widget.getChild())) ? 1 : 0) : 0);

            if (include != 0)
                list.add(widget);
        }
        return list;
    }
}
