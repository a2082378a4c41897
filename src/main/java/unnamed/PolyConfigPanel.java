/*
 * A non-modal Swing window of settings for a polygon editor. It stacks three titled sections
 * inside a scroll pane with JGoodies FormLayout: drawing checkboxes, colour buttons and a list of
 * control hints. syncColors() moves every colour button's value to or from the XML document under
 * a key derived from the button's label.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PolyConfigPanel extends CheckableFrame {

    // checkboxes
    protected JCheckBox drawPointsBox = new JCheckBox("Draw Points", true);
    /**
     * The three checkboxes start ticked and are stacked vertically by buildCheckboxPanel().
     */
    protected JCheckBox drawHullBox = new JCheckBox("Draw Hull", true);
    protected JCheckBox fillHullBox = new JCheckBox("Fill Hull", true);

    // color buttons
    protected ColorButton linesColor = new ColorButton("Lines", RgbaColor.BLUE.toAwtColor());
    protected ColorButton errorColor = new ColorButton("Error", new RgbaColor(1f, 0.58125f, 0f, 0.85f).toAwtColor());
	protected ColorButton selectionColor = new ColorButton("Selection", RgbaColor.LIGHT_GRAY.toAwtColor());
	protected ColorButton backgroundColor = new ColorButton("Background", new RgbaColor(0.1f, 0.1f, 0.1f).toAwtColor());
    protected ColorButton newPointColor = new ColorButton("New Point", new RgbaColor(1f, 1f, 1f).toAwtColor());
	
	/**
	 * This order fixes the rows in the Colors section. A null entry becomes a separator row, and
	 * syncColors() skips it.
	 */
	private ColorButton[] colorFields = new ColorButton[] {
		newPointColor,
		null,
		linesColor,
		errorColor,
		selectionColor,
		backgroundColor,
	};

    public PolyConfigPanel(Frame owner, int viewerWidth, int viewerHeight, Component tip) {
        super(owner, "Poly Config Panel", false, tip, viewerWidth, viewerHeight);

        // Three sections separated by 4dlu gaps; the last row holds an empty growing panel that
        // takes up spare height so the sections stay at the top.
        FormLayout layout = new FormLayout("p:grow", "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref:grow");
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        panelBuilder.add(buildGeneralPanel(), cc.xy(1,1));
        panelBuilder.add(buildColorsPanel(), cc.xy(1,3));
        panelBuilder.add(buildControlsPanel(), cc.xy(1,5));
        panelBuilder.add(new JPanel(), cc.xy(1,7));
        JPanel content = panelBuilder.getPanel();

        add(new JScrollPane(content));
        pack();
    }

    protected JPanel buildGeneralPanel() {
        FormLayout layout = new FormLayout(
                "right:pref:grow, 4dlu, 30dlu",
                "p"
                );
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setBorder(BorderFactory.createTitledBorder("General"));
        CellConstraints cc = new CellConstraints();
        // The checkbox panel spans all three columns of the General layout.
        panelBuilder.add(buildCheckboxPanel(), cc.xyw(1,1,3));
        return panelBuilder.getPanel();
    }

    public JPanel buildCheckboxPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(drawPointsBox);
        panel.add(drawHullBox);
        panel.add(fillHullBox);
        return panel;
    }

    /**
     * The controls panel gets one label row for each string here, so adding a hint also adds a
     * row.
     */
    public List getControlHints() {
        List out = new ArrayList();
        out.add("E: edit segment");
        out.add("R: reverse insertion order");
        out.add("Mousewheel or +/-: zoom");
        out.add("Left-Click Point: move point");
        out.add("Left-Click Segment: insert points");
        out.add("Right-Click + Drag: select points");
        out.add("Left-Click Selection: move selected");
        out.add("Ctrl+Left-Click: pick color");
        out.add("Del or Ctrl+D: delete selected");
        out.add("Spacebar: center view");
        out.add("Arrows or Shift+Right-Click: pan");
        out.add("Esc: cancel");
        return out;
    }

    private JPanel buildControlsPanel() {
        List out = getControlHints();
        // Every hint adds a content row and a gap, so two hints give "pref,4dlu,pref,4dlu,"; the
        // labels then sit on rows 1, 3, 5 and so on.
        StringBuilder rows = new StringBuilder();
        for (int i=0; i<out.size(); i++) {
            rows.append("pref");
            rows.append(",4dlu,");
        }
        FormLayout layout = new FormLayout("fill:p:grow", rows.toString());
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setBorder(BorderFactory.createTitledBorder("Controls"));
        CellConstraints cc = new CellConstraints();
        int rowi = 1;
        for (Iterator it = out.iterator(); it.hasNext();) {
            String hint = (String) it.next();
            panelBuilder.addLabel(hint, cc.xy(1, rowi));
            rowi += 2;
        }
        return panelBuilder.getPanel();
    }

    private JPanel buildColorsPanel() {
        ColorButton[] colors = colorFields;
        StringBuilder rows = new StringBuilder();
        for (int i=0; i<colors.length; i++) {
            rows.append("pref");
            rows.append(",4dlu,");
        }
        // Columns are the colour button, a gap and the button's label text; separator rows span
        // all three.
        FormLayout layout = new FormLayout("pref, 4dlu, left:pref:grow", rows.toString());
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        panelBuilder.setBorder(BorderFactory.createTitledBorder("Colors"));
        int rowi = 1;
        for (int i=0; i<colors.length; i++) {
            ColorButton singleColorPicker = colors[i];
            if (singleColorPicker == null) {
                panelBuilder.addSeparator("", cc.xyw(1, rowi, 3));
            } else {
                panelBuilder.add(singleColorPicker, cc.xy(1, rowi));
                panelBuilder.addLabel(singleColorPicker.getLabel(), cc.xy(3, rowi));
            }
            rowi += 2;
        }
        return panelBuilder.getPanel();
    }

    /**
     * When loading, a colour is read through data.getSettings() and applied only if a value
     * exists. When saving, each colour is written through data.getPreferences() as an ARGB
     * integer.
     */
    protected void syncColors(boolean isLoading, XmlDocumentHolder data) {
        for (int i=0; i<colorFields.length; i++) {
            ColorButton colorButton = colorFields[i];
            if (colorButton == null) { continue; }
            // The key comes from the button label, so renaming a button changes where its colour
            // is stored.
            String id = XmlUtils.toSlug("poly-editor-color-"+ colorButton.getLabel());
            if (isLoading) {
                Integer color = data.getSettings().getInteger(id);
                if (color != null) {
                    colorButton.setColor(new RgbaColor(color).toAwtColor());
                }
            } else {
                data.getPreferences().setInt(id,
                        new RgbaColor(colorButton.getColor()).toArgb());
            }
        }
    }
}
