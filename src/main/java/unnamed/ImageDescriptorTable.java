/*
 * Edits the project's texture descriptors in a sortable, highlighted table with thumbnail, format,
 * filter and path columns. The constructor loads the rows from the project's texture manager and
 * keeps a second list from it as a snapshot. edit builds and shows a dialog whose path filter
 * field and Save and Cancel listeners act on this table, then returns the manager's descriptors
 * that are not in that snapshot. save writes the current rows back through the texture manager,
 * and accepts checks a descriptor's wrap mode and format against the image metadata for its path.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.decorator.Highlighter;

public class ImageDescriptorTable extends ConfigTable {
    private static final Logger logger = Logger.getLogger(ImageDescriptorTable.class);
    private ColumnDefinition thumbColumn = new ImageIconRenderer(this, "Thumb", false, 68);
    ColumnDefinition pathColumn = new NamedItemModel(this, "Path", false);
    private ColumnDefinition formatColumn = new EnumTableColumn(this, "Format", true, 80);
    private ColumnDefinition filterColumn = new LinearFilterOption(this, "Filter", true, 30, 60);
    List columns;
    ProjectResources model2;
    /**
     * Snapshot taken at construction; edit removes every descriptor equal to one in it from the
     * list read after the dialog.
     */
    private List originalPaths;
    private Highlighter highlighter;

    final boolean hasChanged() {
        return Comparisons.equalNullSafe(originalPaths, this.getRows());
    }

    /**
     * The descriptor shown in the given row.
     */
    public Object getDescriptor(int index) {
        return this.getRow(index);
    }

    final void save() {
        try {
            model2.getTextureManager().saveDescriptors(this.getRows());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
    }

    public ImageDescriptorTable(ProjectResources imageDescs) {
        // Display order is thumbnail, format, filter, path, which differs from the order the
        // fields are declared in.
        this.columns = Arrays.asList(new ColumnDefinition[]{thumbColumn, formatColumn, filterColumn, pathColumn});
        this.highlighter = new ColorHighlighter(this);
        this.model2 = imageDescs;
        this.originalPaths = imageDescs.getTextureManager().getDescriptors();
        List rows = imageDescs.getTextureManager().getDescriptors();
        this.setColumns(this.columns, rows);
        // Row height is 64 plus the row margin plus 4; with a margin of 1 rows are 69 pixels tall.
        this.setRowHeight(64 + this.getRowMargin() + 4);
        this.setSortable(true);
        this.setHighlighters(this.highlighter);
    }

    boolean accepts(TextureDescriptor d) {
        // Metadata for the descriptor's path decides; e.g. a 100x64 image passes the size test
        // below only when the wrap mode is not REPEAT, since 100 is not a power of two.
        ImageMetaData i = this.model2.getTextureManager().getMetadata(d.getPath());
        boolean largeThanTexture = (i.getWidth() > ImageCache.MAX_TEXTURE_SIZE.width || i.getHeight() > ImageCache.MAX_TEXTURE_SIZE.height);

        // repeating textures must fit and have power-of-two sides
        if ((!largeThanTexture && MathUtils.isPowerOfTwo(i.getWidth()) && MathUtils.isPowerOfTwo(i.getHeight()))
                || !d.getWrap().equals(WrapMode.REPEAT)) {
            // Second stage, applied whatever the wrap mode: an image with alpha needs a format
            // whose alpha flag is set, and an image with color data may not use ALPHA8.
            if (i.isAlpha() && !d.getFormat().alpha) {
                return false;
            }
            else if (i.hasColorData() && d.getFormat().equals(TextureFormat.ALPHA8)) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    public List edit(XmlDocumentHolder holder) {
        JDialog dialog = this.createDialog(holder);
        dialog.setVisible(true);
        // Descriptors are read again after setVisible returns; removeAll drops every one equal to
        // a snapshot entry, leaving only those not present when the table was built.
        List changedRows = model2.getTextureManager().getDescriptors();
        changedRows.removeAll(this.originalPaths);
        return changedRows;
    }

    /**
     * Lays out the filter row at the top, this table inside a scroll pane in the center and the
     * Save and Cancel bar at the bottom; addGlue pushes the two buttons to the right edge.
     */
    private JDialog createDialog(XmlDocumentHolder holder) {
        ImageDescriptorDialog dialog = new ImageDescriptorDialog(this);
        JLabel filterLabel = new JLabel("Path filter:");
        FilterTextField filterField = new FilterTextField(this, 20);
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(new ImageDescriptorSaveListener(this, dialog));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ImageDescriptorCancelListener(this, dialog));
        ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
        buttonBuilder.setBorder(Borders.DLU4_BORDER);
        buttonBuilder.addGlue();
        buttonBuilder.addGriddedButtons(new JButton[]{saveButton, cancelButton});
        JPanel northPanel = new JPanel();
        northPanel.add(filterLabel);
        northPanel.add(filterField);
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(Borders.DIALOG_BORDER);
        mainPanel.add(northPanel, "North");
        mainPanel.add(new JScrollPane(this), "Center");
        mainPanel.add(buttonBuilder.getPanel(), "South");
        dialog.add(mainPanel, "Center");
        // pack runs first so the dialog has a computed size before WindowPlacement.restore is
        // given the key, the holder and the defaults of (100,100) and 550x600.
        dialog.pack();
        Point defaultPos = new Point(100, 100);
        Dimension defaultSize = new Dimension(550, 600);
        WindowPlacement.restore("image-descriptor-editor-dialog", dialog, defaultPos, defaultSize, holder);
        return dialog;
    }
}
