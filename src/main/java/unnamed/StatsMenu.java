/*
 * A modal menu window with a "Stats" field, one button per campaign group that has registered
 * maps, and a back button. A group's button is enabled once any of its maps is unlocked. Otherwise
 * it shows a lock label with a level and a tooltip. Layout is done by hand: every button gets the
 * largest width and height, and buttons are placed outward from the back button. setOpen(true)
 * presses the stats field and re-checks the locks.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StatsMenu {

    Game game;
    ProjectResources root;

    UiWindow menu;
    private ElementFactory list;
    protected ItemListPanel menuToggle;
    /**
     * These three lists run in parallel with unlockGroups and share its index; entryLocks holds
     * null for groups already unlocked when the menu was built.
     */
    private List entryButtons = new ArrayList();
    private List entryIcons = new ArrayList();
    private List entryLocks = new ArrayList();
    private TextInputField statsEntry;
    protected StatsPanel extraToggle;
    private ArrayList unlockGroups;

    public StatsMenu(Game game) {
        this.game = game;
        this.root = game.getResources();
        buildMenu();
        // Sizes are set only after buildMenu() has added and positioned every child, so the
        // preferred sizes include them.
        list.setSize(list.getPreferredSize());
        menu.setSize(menu.getPreferredSize());
    }

    private void buildMenu() {
        menu = new UiWindow(null);
        menu.setModal(true);
        list = new ElementFactory();
        menu.addChild(list);

        statsEntry = new TextInputField("Stats");
        list.addChild(statsEntry);
        statsEntry.setListener(new StatsMenuListener(this));

        // A sorted copy of all groups. Groups with no registered realizations of any of their maps
        // are then dropped, so no button is made for an empty group.
        unlockGroups = new ArrayList(Campaign.ALL);
        Collections.sort(unlockGroups, new LayerComparator(this));

        // remove all groups without registered entries
        for (Iterator it = unlockGroups.iterator(); it.hasNext();) {
            Campaign group = (Campaign) it.next();
            int mapCount = 0;
            List groupMaps = (List) Campaign.BY_LABEL.get(group);
            if (groupMaps != null) {
                for (Iterator it2 = groupMaps.iterator(); it2.hasNext();) {
                    MissionLevel rootN = (MissionLevel) it2.next();
                    List realizations = (List) Registry.byType.get(rootN);
                    if (realizations != null) {
                        mapCount += realizations.size();
                    }
                }
            }
            if (mapCount == 0) {
                it.remove();
            }
        }

        for (int i=0; i<unlockGroups.size(); i++) {
            Campaign group = (Campaign) unlockGroups.get(i);
            List groupMaps = (List) Campaign.BY_LABEL.get(group);
            TextInputField button = new TextInputField("");
            list.addChild(button);
            entryButtons.add(button);
            // add text
            TextPanel contents = new TextPanel(group.label);
            entryIcons.add(contents);
            button.addChild(contents);
            // add action
            button.setListener(new GroupAction(this, group, groupMaps));
            // initial enable
            int lowestLevel = 1;
            button.setEnabled(false);
            // The level shown on the lock is taken from the first map in the group's list. The
            // loop stops at the first unlocked map.
            for (int j=0; j<groupMaps.size(); j++) {
                MissionLevel item = (MissionLevel) groupMaps.get(j);
                Unlockable cn = (Unlockable) Catalog.unlockables.get(item);
                if (j == 0) { lowestLevel = cn.getLevel(); }
                if (game.getUnlocks().isUnlocked(cn)) {
                    button.setEnabled(true);
                    break;
                }
            }
            if (!button.isEnabled()) {
                // add lock
                LevelLabelPanel entryLock = new LevelLabelPanel(this.game, lowestLevel);
                entryLocks.add(entryLock);
                button.addChild(entryLock);
                // The lock first sits just right of the label text; the later layout pass moves it
                // to the button's right edge.
                entryLock.setPosition(contents.getWidth(), 0);
                button.showTooltip("Unlocked at level "+ lowestLevel, button, UiEventType.MOUSE_OVER);
            } else {
                entryLocks.add(null);
            }
            button.setSize(button.getPreferredSize());
        }

        // enforce uniform button widths
        Dimension dummy = new Dimension();
        // Width and height maxima are taken separately: buttons of 120x30 and 90x40 give 120x40
        // for every button.
        for (Iterator it = entryButtons.iterator(); it.hasNext();) {
            TextInputField button = (TextInputField) it.next();
            if (button.getWidth() > dummy.width) {
                dummy.width = button.getWidth();
            }
            if (button.getHeight() > dummy.height) {
                dummy.height = button.getHeight();
            }
        }

        // add "back" button
        TextInputField backButton = new TextInputField("<< Main Menu");
        list.addChild(backButton);
        backButton.setEscapeEnabled(true);
        backButton.setMnemonic(Character.valueOf('M'));
        backButton.setListener(new DialogCloseHandler(this));

        // position all dynamic buttons above back button
        int x = 0;
        // Placement starts one back-button height plus spacing away. It walks from the last group
        // to the first while y grows, so the first group ends up farthest from the back button.
        int y = backButton.getHeight() + ServiceLocator.getSpacing();
        for (int i=entryButtons.size()-1; i >= 0; i--) {
            TextInputField button = (TextInputField) entryButtons.get(i);
            TextPanel entryIcon = (TextPanel) entryIcons.get(i);
            LevelLabelPanel entryLock = (LevelLabelPanel) entryLocks.get(i);
            // enforce uniform button widths
            button.setSize(dummy);
            button.setMinimumSize(dummy);
            // position button
            Dimension size = button.getSize();
            if (entryIcon != null) {
                entryIcon.setPosition(0, (size.height - entryIcon.getHeight()) / 2);
                if (entryLock != null) {
                    // Repositioned after the uniform width is applied so the lock sits flush with
                    // the right edge.
                    entryLock.setPosition(size.width - entryLock.getWidth(), 0);
                }
            }
            button.setPosition(x, y);
            y += button.getHeight();
        }
        y += ServiceLocator.getSpacing();

        // position stats entry field above dynamic buttons
        statsEntry.setSize(dummy);
        statsEntry.setMinimumSize(dummy);
        statsEntry.setPosition(x, y);
    }

    public Dimension getSize() {
        return menu.getSize();
    }

    /**
     * Focuses the menu and, when the extra panel is showing, gives it focus as well; only the
     * menu's result is returned.
     */
    public boolean update() {
        boolean out = menu.requestFocus();
        if (extraToggle != null && extraToggle.isVisible()) {
            extraToggle.requestFocus();
        }
        return out;
    }

    public void setPosition(int x, int y) {
        menu.setPosition(x, y);
    }

    public boolean isOpen() {
        boolean out = false;
        // The menu also counts as open while menuToggle reports ready, even if the window itself
        // is hidden.
        if (menu.isVisible() || (menuToggle != null && menuToggle.isReady())) {
            out = true;
        }
        return out;
    }

    /**
     * Sub-panels are always collapsed. Opening also presses the stats field and refreshes the
     * locks, so unlocks gained while closed show up.
     */
    public void setOpen(boolean value) {
        menu.setVisible(value);
        collapse();
        if (value == true) {
            statsEntry.press();
            refreshLocks();
        }
    }

    /**
     * Re-checks each group the same way buildMenu() does, but can only remove a lock. A group that
     * becomes locked again is disabled without its lock label coming back.
     */
    private void refreshLocks() {
        for (int i=0; i<unlockGroups.size(); i++) {
            Campaign group = (Campaign) unlockGroups.get(i);
            List groupMaps = (List) Campaign.BY_LABEL.get(group);
            TextInputField button = (TextInputField) entryButtons.get(i);
            // enable if any entry of the group is unlocked
            button.setEnabled(false);
            for (int j=0; j<groupMaps.size(); j++) {
                MissionLevel item = (MissionLevel) groupMaps.get(j);
                Unlockable cn = (Unlockable) Catalog.unlockables.get(item);
                if (game.getUnlocks().isUnlocked(cn)) {
                    button.setEnabled(true);
                    break;
                }
            }

            // remove the lock once the group is unlocked
            if (button.isEnabled()) {
                LevelLabelPanel entryLock = (LevelLabelPanel) entryLocks.get(i);
                if (entryLock != null) {
                    button.removeChild(entryLock);
                }
            }
        }
    }

    public void addListener(ActionEventListener menuListener) {
        menu.setListener(menuListener);
    }

    /**
     * Deactivates the toggle and hides the extra panel; both may still be null, so each is checked
     * first.
     */
    void collapse() {
        if (menuToggle != null) { menuToggle.setActive(false); }
        if (extraToggle != null) { extraToggle.setVisible(false); }
    }

}
