/*
 * Groups three control binding sets that are created once and never replaced. Copy methods
 * overwrite their contents in place, so references handed out by the getters stay valid after
 * addAll or reset.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the key binding groups of a control profile.
 */
public class CompositeList {

    public List getAll() {
        return allLists;
    }

    public ChatRoomControls getPrimary() {
        return primaryList;
    }

    public GameControls getSecondary() {
        return secondaryList;
    }

    public DebugControls getTertiary() {
        return tertiaryList;
    }

    public void addPrimary(KeyBindingGroup list) {
        // Copies into the existing group instead of storing the argument.
        primaryList.copyFrom(list);
    }

    public void addSecondary(KeyBindingGroup list) {
        secondaryList.copyFrom(list);
    }

    public void reset() {
        // Resetting copies from a freshly built instance, so the groups return to whatever a new
        // CompositeList starts with.
        CompositeList newList = new CompositeList();
        this.addAll(newList);
    }

    public void addAll(CompositeList compositeList) {
        primaryList.copyFrom(compositeList.primaryList);
        secondaryList.copyFrom(compositeList.secondaryList);
        tertiaryList.copyFrom(compositeList.tertiaryList);
    }

    private final ChatRoomControls primaryList = new ChatRoomControls();
    private final GameControls secondaryList = new GameControls();
    private final DebugControls tertiaryList = new DebugControls();
    /**
     * This fixed-size view holds only the secondary and primary groups, in that order. The
     * tertiary group is not included.
     */
    private final List allLists = Arrays.asList((KeyBindingGroup) secondaryList, primaryList);


    public static final BotProvider codec = new ControlOptionsSerializer();

}
