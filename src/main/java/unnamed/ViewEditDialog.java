/*
 * Modal dialog that edits a view's name, size and visual bounds. The constructor builds the form
 * from the view's current values and then restores the window placement. apply checks the name
 * against the owner's other screens. If the name is valid, it writes every field back to the view,
 * sets the confirmed flag and hides the dialog. Callers read isConfirmed after the dialog closes
 * to learn whether the changes were applied.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing a view.
 */
public class ViewEditDialog extends BaseDialog
{
    public ViewEditDialog(QueryResult owner, TypeRegistry view,
        Point closePoint, XmlDocumentHolder config)
    {
        super(JOptionPane.getRootFrame(), "Edit View", true);
        this.owner = owner;
        this.view = view;
        
        // Components must exist before pack so the dialog is sized to the form, and the packed
        // size is then passed to the placement restore.
        initComponents();
        pack();
        
        WindowPlacement.restore("view-properties-dialog", this,
            closePoint, getSize(), config);
    }
    
    private QueryResult owner;
    
    /**
     * The view.
     */
    private TypeRegistry view;

    /**
     * Name field.
     */
    private JTextField nameField;
    
    /**
     * Width field.
     */
    private JFormattedTextField widthField;
    
    /**
     * Height field.
     */
    private JFormattedTextField heightField;
    
    /**
     * X min field.
     */
    private JFormattedTextField minXField;
    
    /**
     * X max field.
     */
    private JFormattedTextField maxXField;
    
    /**
     * Y min field.
     */
    private JFormattedTextField minYField;
    
    /**
     * Y max field.
     */
    private JFormattedTextField maxYField;
    
    /**
     * Whether the changes have been confirmed.
     */
    private boolean confirmed;
    
    /**
     * Creates a listener for synchronizing field values with the specified
     * bound field.
     * @param bound The bound field.
     * @return The listener.
     */
    private static PropertyChangeListener createSyncListener(
        final JFormattedTextField bound)
    {
        // initComponents attaches one of these to the width field, bound to X max, and one to the
        // height field, bound to Y max.
        return new NumericFieldSync(bound);
    }
    
    /**
     * Initializes the GUI.
     */
    private void initComponents()
    {
        nameField = new JTextField(view.getName());
        
        Dimension viewSize = view.getSize();
        widthField = FieldFactory.createIntField(viewSize.width);
        heightField = FieldFactory.createIntField(viewSize.height);
        
        IntRect bounds = view.getBounds();
        minXField = FieldFactory.createIntField(bounds.left);
        maxXField = FieldFactory.createIntField(bounds.right);
        minYField = FieldFactory.createIntField(bounds.top);
        maxYField = FieldFactory.createIntField(bounds.bottom);
        
        // For the game screen, the name and all four bounds are read-only, while width and height
        // stay editable.
        if (owner.isGameScreen(view))
        {
            nameField.setEditable(false);
            minXField.setEditable(false);
            maxXField.setEditable(false);
            minYField.setEditable(false);
            maxYField.setEditable(false);
        }
        
        // Link value fields
        widthField.addPropertyChangeListener(createSyncListener(maxXField));
        heightField.addPropertyChangeListener(createSyncListener(maxYField));
        
        JPanel panel = new JPanel(new BorderLayout());
        
        // Two columns, a label and a growing field, and eight rows: name, width, height, the
        // separator in row 4, then the four bound rows.
        FormLayout layout = new FormLayout(
            "p, p:grow",
            "p,p,p,p,p,p,p,p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.setDefaultDialogBorder();
        
        builder.addLabel("Name", cc.xy(1, 1));
        builder.add(nameField, cc.xy(2, 1));
        
        builder.addLabel("Width", cc.xy(1, 2));
        builder.add(widthField, cc.xy(2, 2));
        builder.addLabel("Height", cc.xy(1, 3));
        builder.add(heightField, cc.xy(2, 3));
        
        builder.addSeparator("Visual Bounds", cc.xyw(1, 4, 2));
        
        String[] labelTitles = new String[]
        {
            "X min", "X max", "Y min", "Y max"
        };
        JComponent[] fields = new JComponent[]
        {
            minXField, maxXField, minYField, maxYField
        };
        
        // Bound rows start at row 5, just under the separator, and y advances with i, so the four
        // label and field pairs fill rows 5 through 8.
        int y = 5;
        for (int i = 0; i < labelTitles.length; i ++, y ++)
        {
            String title = labelTitles[i];
            JComponent field = fields[i];
            
            builder.addLabel(title, cc.xy(1, y));
            builder.add(field, cc.xy(2, y));
        }
        
        panel.add(builder.getPanel(), BorderLayout.CENTER);
        panel.add(createButtons(), BorderLayout.SOUTH);
        
        add(panel);
    }
    
    /**
     * Applies the current field values.
     */
    final void apply()
    {
        String name = nameField.getText();
        // Each formatted field holds a Number, since FieldFactory created it from an int; the
        // values are truncated to int.
        int width = ((Number)widthField.getValue()).intValue();
        int height = ((Number)heightField.getValue()).intValue();
        int minX = ((Number)minXField.getValue()).intValue();
        int maxX = ((Number)maxXField.getValue()).intValue();
        int minY = ((Number)minYField.getValue()).intValue();
        int maxY = ((Number)maxYField.getValue()).intValue();
        
        boolean nameIsUsed = false;
        for (Iterator i = owner.getScreens().iterator(); i.hasNext();)
        {
            TypeRegistry other = (TypeRegistry)i.next();
            // The edited view is skipped by identity, so keeping its own name is allowed. The
            // match ignores case, so "Main" clashes with "main".
            if (view != other && other.getName().equalsIgnoreCase(name))
            {
                nameIsUsed = true;
            }
        }
        
        // A duplicate name is reported before an empty one. On either error the dialog stays open
        // with focus on the name field, and nothing is written to the view.
        if (nameIsUsed)
        {
            Dialogs.showError(this, "Invalid Name",
                "Name '" + name + "' is already in use");
            nameField.requestFocus();
        }
        else if (name.length() == 0)
        {
            Dialogs.showError(this, "Invalid Name",
                "Name must contain at least 1 character");
            nameField.requestFocus();
        }
        else
        {
            view.setName(name);
            view.setSize(new Dimension(width, height));
            view.setBounds(new IntRect(minX, minY, maxX, maxY));
            
            // Close the dialog
            confirmed = true;
            // confirmed is set before hiding, so a caller blocked in setVisible(true) on this
            // modal dialog sees true once that call returns.
            setVisible(false);
        }
    }

    /**
     * Returns true if the dialog was closed by pressing the Apply button.
     * @return True if the dialog was closed by the Apply button.
     */
    public boolean isConfirmed()
    {
        // Stays false when the dialog is hidden without a successful apply.
        return confirmed;
    }
    
    /**
     * Creates the panel containing the buttons.
     * @return The panel.
     */
    private JPanel createButtons()
    {
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new CancelActionListener(this));
        
        JButton hideButton = new JButton("Cancel");
        hideButton.addActionListener(new HideDialogListener(this));
        
        return Dialogs.buttonBar(applyButton, hideButton);
    }
}
