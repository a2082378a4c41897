/*
 * A toolbar of three icon-only buttons for save, undo and redo, each driven by an action built
 * from the same ErrorLog; the fields let the setters enable or disable them later.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class EditToolBar extends JToolBar
{
    private JButton saveButton;
    private JButton undoButton;
    private JButton redoButton;

    public EditToolBar( ErrorLog errorLog) {
        add( saveButton = createButton( new SaveButton( errorLog), "save_edit.gif"));
        add( undoButton = createButton( new UndoAction( errorLog), "undo_edit.gif"));
        add( redoButton = createButton( new RedoAction( errorLog), "redo_edit.gif"));
    }

    /**
     * The normal icon comes from "etool/" and the selected icon from "dtool/" under the same file
     * name, with no icons when path is null; the action text becomes the tooltip and is then
     * cleared so only the icon shows.
     */
    private IconToggleButton createButton( Action action, String path) {
        ImageIcon icon = (path == null)? null : ErrorLog.loadIcon( "etool/" + path);
        ImageIcon selectedIcon = (path == null)? null : ErrorLog.loadIcon( "dtool/" + path);
        IconToggleButton button = new IconToggleButton( action, icon, selectedIcon);
        button.setToolTipText( button.getText());
        button.setText( "");
        return button;
    }

    public void setSaveEnabled( boolean enabled) {
        this.saveButton.setEnabled( enabled);
    }

    public void setUndoRedoEnabled( boolean undoEnabled, boolean redoEnabled) {
        this.undoButton.setEnabled( undoEnabled);
        this.redoButton.setEnabled( redoEnabled);
    }
}
