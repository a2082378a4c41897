/*
 * Shows a window holding a vertical, scrollable column of buttons, each bound to an action that
 * gets this dialog, a label and the editor canvas. The constructor only sets up the frame and a
 * BorderLayout, so refresh must be called to build the buttons, size the window and restore its
 * saved placement.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CreateSpecialDialog extends CheckableFrame
{
    MapEditor options;
    private JScrollPane scrollPane;
    
    public CreateSpecialDialog(Frame parent, int maxIconWidth, int maxIconHeight, MapEditor iOptions)
    {
        super(parent, "Create Special", false, iOptions.getCanvas(), maxIconWidth, maxIconHeight);
        this.options = iOptions;
        this.setLayout(new BorderLayout());
    }

    /**
     * Rebuilds the button panel from scratch on each call. The old scroll pane is removed first so
     * that repeated calls leave one pane in the CENTER slot rather than stacking new ones.
     */
    public void refresh()
    {
        try
        {
            // Remove any previous instance of the form.
            if (this.scrollPane != null)
            {
                this.remove(this.scrollPane);
            }

            // Build the new UI.
            this.scrollPane = this.buildButtons();
            this.add(this.scrollPane, BorderLayout.CENTER);
        }
        catch (Exception exception)
        {
            // A failed build is only logged, and the window is still packed, sized and placed
            // below.
            ErrorLog.logError("Failed to initialize create special panel", exception);
        }

        this.pack();
        // The fixed 300 by 480 size overrides the packed size, and it becomes the default size
        // handed to restore on the next line.
        this.setSize(300, 480);
        // Saved placement under this key, read from the editor settings, takes over from the
        // default position of (100, 100) and the size just set.
        WindowPlacement.restore("special-creation-dialog", this, new Point(100, 100), this.getSize(), this.options.getSettings());
    }

    private JScrollPane buildButtons()
    {
        JScrollPane scrollPane;
        JPanel innerPane;

        innerPane = new JPanel();
        // Y_AXIS stacks the buttons top to bottom in the order they are added below.
        innerPane.setLayout(new BoxLayout(innerPane, BoxLayout.Y_AXIS));
        innerPane.add(new JButton(new PlayerJoinTask(this, "Spawn Point", this.options.getCanvas())));
        innerPane.add(new JButton(new CreatePowerupSpawnerAction(this, "Powerup Spawner", this.options.getCanvas())));
        innerPane.add(new JButton(new BombWeaponSetup(this, "Base", this.options.getCanvas())));
        innerPane.add(new JButton(new PushScreenAction(this, "Turret", this.options.getCanvas())));
        innerPane.add(new JButton(new OpenSettingsAction(this, "Hoop", this.options.getCanvas())));
        innerPane.add(new JButton(new CreatePlaneAction(this, "Goal", this.options.getCanvas())));
        scrollPane = new JScrollPane(innerPane);

        return scrollPane;
    }
}
