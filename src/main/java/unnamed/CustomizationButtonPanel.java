/*
 * A toggle button for plane customization, built from two children: a nine-patch border loaded
 * from three image folders, and a StateImageBorder filled with three fixed colours. Selecting the
 * button requests focus if it does not already have it. createBorderStyle is public and static, so
 * the same border style can be built without a panel.
 */
package unnamed;

import java.awt.Insets;

public class CustomizationButtonPanel extends ToggleButton
{
    public static final RgbaColor NORMAL_FILL;
    public static final RgbaColor FOCUSED_FILL;
    public static final RgbaColor OVERLAY_FILL;
    public static final Insets padding;
    public static final LayoutLevels margin;
    private ProjectResources resources;
    private NinePatchStyle style;
    private StateImageBorder border;

    public CustomizationButtonPanel(final ProjectResources resources) {
        super("", null, null);
        this.resources = resources;
        // resources must be assigned before this call, because initFields passes them to
        // createBorderStyle to load the images.
        this.initComponents();
    }

    private void initComponents() {
        // Creates the style and border before addChild reads them. Otherwise those
        // calls would get null.
        this.initFields();
        this.addChild(this.style, CustomizationButtonPanel.margin);
        this.addChild(this.border, new LayoutLevels(3, 3, 3));
    }

    @Override
    public void setToggled(final boolean selected) {
        super.setToggled(selected);
        // Only selecting pulls focus; deselecting does not. The request is skipped when the button
        // is already focused.
        if (selected && !this.isFocused()) {
            this.requestFocus();
        }
    }

    private void initFields() {
        this.style = createBorderStyle(this.resources);
        // The six state slots take NORMAL_FILL four times, FOCUSED_FILL twice and OVERLAY_FILL
        // once in the last slot.
        this.border = new StateImageBorder(CustomizationButtonPanel.NORMAL_FILL, CustomizationButtonPanel.NORMAL_FILL, CustomizationButtonPanel.FOCUSED_FILL, CustomizationButtonPanel.NORMAL_FILL, CustomizationButtonPanel.FOCUSED_FILL, CustomizationButtonPanel.OVERLAY_FILL);
    }

    public static NinePatchStyle createBorderStyle(final ProjectResources projectResources) {
        final TextureUvs defaultBorder = ImageLoader.load("images/altitude_ui_images/plane_customization/button_default_border/", projectResources);
        final TextureUvs focusedBorder = ImageLoader.load("images/altitude_ui_images/plane_customization/button_focused_border/", projectResources);
        // Of the six slots, three use the default border, two the focused border and one the
        // selected border. The insets are 14 on every side.
        return new NinePatchStyle(defaultBorder, defaultBorder, focusedBorder, focusedBorder, defaultBorder, ImageLoader.load("images/altitude_ui_images/plane_customization/button_selected_border/", projectResources), CustomizationButtonPanel.padding, RgbaColor.WHITE);
    }

    static {
        NORMAL_FILL = new RgbaColor(-16633262);
        FOCUSED_FILL = new RgbaColor(-14132097);
        OVERLAY_FILL = new RgbaColor(-4596749);
        padding = new Insets(14, 14, 14, 14);
        margin = new LayoutLevels(0, 6, 10);
    }
}
