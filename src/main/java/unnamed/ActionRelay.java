package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Forwards action events to the menu of its panel. */
class ActionRelay implements ActionListener {
    /** The outer panel. */
    final TrayIconSetup owner;

    /**
     * Create a new action relay.
     * 
     * @param owner The outer panel.
     */
    ActionRelay(final TrayIconSetup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // Every action from the panel goes to the menu the same way, whatever the event.
        owner.owner.restoreWindow();
    }
}
