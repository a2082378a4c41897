/*
 * Builds a modal picker window of unlockable items. Each item gets an equally sized button,
 * stacked in a column inside a bordered layout. It also computes where lock, "full game" and "new"
 * markers go over the buttons. Buttons are found by item name through buttonsByKey, and a listener
 * is notified when the menu is hidden.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlockMenu {


    /**
     * The choices are copied into the menu's own list, so later changes to the caller's list do
     * not affect it.
     */
    public UnlockMenu(Game game, UiWindow window, UnlockMenuListener callback, List choices, Unlockable defaultChoice) {
        context = game;
        background = game.getOptions().getNetworkSettings().getSecondary();
        this.callback = callback;
        items.clear();
        items.addAll(choices);
        // allLocked stays true only if no choice is unlocked. An empty choice list also leaves it
        // true.
        this.allLocked = true;
        for (int i = 0; i < items.size(); ++i)
            if (game.getUnlocks().isUnlocked((Unlockable) items.get(i))) {
                allLocked = false;
                break;
            }
        // The default is placed first only when every choice is locked, so the menu still offers
        // one entry.
        if (allLocked && defaultChoice != null)
            items.add(0, defaultChoice);
        buildControls(window);
        centerLayers();
    }

    private void centerLayers() {
        // Sets the layout and window to their preferred sizes. This must run after buildControls
        // has added all children.
        layout.setSize(layout.getPreferredSize());
        mapView.setSize(mapView.getPreferredSize());
    }

    private void buildControls(UiWindow parent) {
        newIcon = context.getResources().getTexture("images/experience_system/new_unlockable.png");
        lockIcon = context.getResources().getTexture("images/altitude_ui_images/lock.png");
        iconScale = 1.0f;
        fullGameIcon = context.getResources().getTexture("images/death_messages/get_full_game.png");
        // Scales the lock icon to 50 units wide if it is wider than tall, and otherwise to 75
        // units tall. For example, a 100×80 icon gives 0.5.
        if (lockIcon.getWidth() > lockIcon.getHeight())
            iconScale = 50.0f / lockIcon.getWidth();
        else
            iconScale = 75.0f / lockIcon.getHeight();
        // The window must exist before createEscape, which adds the layout to it. The layout must
        // exist before the escape button and item buttons are added.
        mapView = new UnlockMenuWindow(this, parent);
        mapView.setSizePolicy(Alignment.RIGHT);
        mapView.setModal(true);
        if (parent != null)
            mapView.setZOrder(parent.getZOrder() + 1);
        createEscape();
        // The invisible, non-focusable field exists only to catch the Escape key for the menu.
        escapeButton = new TextInputField("hidden escape button");
        escapeButton.setVisible(false);
        escapeButton.setFocusable(false);
        escapeButton.setEscapeEnabled(true);
        escapeButton.setListener(new UnlockMenuEscapeListener(this));
        layout.addChild(escapeButton);
        int maxLabelWidth = 0;
        int maxLabelHeight = 0;
        int maxContentWidth = 0;
        int maxContentHeight = 0;
        // Widest and tallest button and image are tracked so every button gets the same size and
        // every name starts past the widest image.
        for (int i = items.size() - 1; i >= 0; i--) {
            Unlockable item = (Unlockable) items.get(i);
            ScaledView label = new ScaledView(item, context.getResources(), true);
            UnlockButton button = new UnlockButton(context.getResources());
            // Items are visited last to first, so buttons index 0 belongs to the last item. If two
            // items share a name, the map keeps the button of the earlier item.
            buttonsByKey.put(item.getName(), button);
            buttons.add(button);
            this.labels.add(label);
            layout.addChild(button);
            button.setContent(label);
            button.setSize(button.getPreferredSize());
            button.setListener(new ButtonStateListener(this, item, button, label));
            if (button.getWidth() > maxLabelWidth)
                maxLabelWidth = button.getWidth();
            if (button.getHeight() > maxLabelHeight)
                maxLabelHeight = button.getHeight();
            if (label.getScaledSize().width > maxContentWidth)
                maxContentWidth = label.getScaledSize().width;
            if (label.getScaledSize().height > maxContentHeight)
                maxContentHeight = label.getScaledSize().height;
        }
        int posY = 0;
        int posX = 0;
        // Every button gets the largest size. The first position argument stays 0 while the second
        // grows by each height, so heights of 40 give 0, 40, 80. The last item's button sits at 0.
        for (int i = 0; i < buttons.size(); i++) {
            ScaledView label = (ScaledView) this.labels.get(i);
            label.setSize(maxContentWidth, maxContentHeight, label.getWidth(), label.getHeight());
            label.setSize(label.getPreferredSize());
            UnlockButton button = (UnlockButton) buttons.get(i);
            button.setSize(maxLabelWidth, maxLabelHeight);
            button.setPosition(posY, posX);
            posX += button.getHeight();
        }
        updateIconPositions();
        escapeIcon = context.getResources().loadData(FontType.LEVEL);
    }

    /**
     * Rebuilds the marker lists from scratch. The checks are tested in order, so each item lands
     * in at most one list.
     */
    void updateIconPositions() {
        positions.clear();
        unlockIds.clear();
        lockedPositions.clear();
        newPositions.clear();
        ExperienceLevel level = context.getLevelState().getLevel();
        for (Unlockable item : (List<Unlockable>) items) {
            TextInputField button = (TextInputField) buttonsByKey.get(item.getName());
            if (!context.getUnlocks().isUnlocked(item)) {
                // For a locked item, the marker goes 35 right of the button and 14 above its
                // bottom. A button at (0, 40) with height 40 gives (35, 66). unlockIds records the
                // item's level at the same index as its position.
                int x = button.getPosition().x + 35;
                int y = button.getPosition().y + button.getHeight() - 14;
                positions.add(new IntPoint(x, y));
                unlockIds.add(item.getLevel());
            } else if (!context.getUnlocks().canUnlock(item)) {
                int x = button.getPosition().x;
                // Unlocked items that cannot be unlocked get the full-game image, aligned with its
                // top 20 below where the image would end flush with the button bottom.
                int y = button.getPosition().y + button.getHeight() - fullGameIcon.getHeight() + 20;
                lockedPositions.add(new IntPoint(x, y));
            } else if (Catalog.isNewUnlock(level, item)) {
                int x = button.getPosition().x;
                // The "new" image uses the same placement as the full-game image, based on its own
                // height.
                int y = button.getPosition().y + button.getHeight() - newIcon.getHeight() + 20;
                newPositions.add(new IntPoint(x, y));
            }
        }
    }

    public void showDialog() {
        DemoBuyNowPanel dialog = new DemoBuyNowPanel(this.mapView, context);
        dialog.setVisible(true);
        dialog.requestFocus();
    }

    private void createEscape() {
        layout = new ElementFactory();
        mapView.addChild(layout);
        TextureUvs borderImages;
        NinePatchStyle style;
        StateImageBorder fill;
        borderImages = ImageLoader.load("images/altitude_ui_images/plane_customization/customization_window_border/", context.getResources());
        style = new NinePatchStyle(borderImages, borderImages, borderImages, borderImages, borderImages, null, UnlockButton.padding, RgbaColor.DEFAULT);
        layout.addChild(style, new LayoutLevels(0, 2, 5));
        fill = new StateImageBorder(new RgbaColor(0xFF117DAA));
        layout.addChild(fill, new LayoutLevels(1, 1, 1));
    }

    public List getItems() {
        return items;
    }

    public Dimension getSize() {
        return mapView.getSize();
    }

    public boolean isShowing() {
        return mapView.requestFocus();
    }

    private Map buttonsByKey = new HashMap();
    private List buttons = new ArrayList();
    private List labels = new ArrayList();
    UiWindow mapView;

    public void setSize(int i, int j) {
        // Despite the name, this moves the window to (i, j) and does not change its size.
        mapView.setPosition(i, j);
    }

    public void setShowing(boolean show) {
        // Every hide, including a repeated one, notifies the listener.
        mapView.setVisible(show);
        if (!show)
            callback.onDone();
    }

    public void select(Unlockable desc) {
        // If no button matches the name, the menu falls back to the last button. Because buttons
        // were built in reverse, that button belongs to items index 0, which is also what becomes
        // selected.
        UnlockButton selected = (UnlockButton) buttonsByKey.get(desc.getName());
        this.selected = desc;
        if (selected == null) {
            selected = (UnlockButton) buttons.get(buttons.size() - 1);
            this.selected = (Unlockable) items.get(0);
        }
        selected.requestFocus();
    }

    public boolean hasFocus() {
        return mapView.isFocused();
    }

    GameControls background;
    Unlockable selected;
    UnlockMenuListener callback;
    ImageRegion lockIcon;
    Game context;
    float iconScale;
    FontRenderer escapeIcon;
    ImageRegion newIcon;
    ImageRegion fullGameIcon;
    private ElementFactory layout;
    private List items = new ArrayList();
    private TextInputField escapeButton;
    List positions = new ArrayList();
    List unlockIds = new ArrayList();
    List lockedPositions = new ArrayList();
    List newPositions = new ArrayList();
    private boolean allLocked;
}
