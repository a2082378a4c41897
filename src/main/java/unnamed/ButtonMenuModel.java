/*
 * Builds the drawing pieces of one button style and keeps them in two lists that match by index: a
 * nine-patch background made from four sets of state images, a border with state colors, and a
 * text label. getKeys returns the pieces and getValues returns their layout levels, so entry i of
 * one list belongs to entry i of the other.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class ButtonMenuModel implements ListPair
{
    public static final RgbaColor SHADOW_COLOR = new RgbaColor(-8844540);
    public static final RgbaColor ACCENT_COLOR = new RgbaColor(-49618);
    public static final RgbaColor HIGHLIGHT_COLOR = new RgbaColor(-9605779);
    public static final RgbaColor BASE_COLOR = new RgbaColor(-4188408);

    /**
     * Parallel to layouts; each add to one list must be followed by an add to the other, or every
     * later pair is shifted out of line.
     */
    private List components;
    private List layouts;

    public List getKeys()
    {
        return this.components;
    }

    public List getValues()
    {
        return this.layouts;
    }

    public ButtonMenuModel(ImageLoader images, ProjectResources textures)
    {
        this.components = new ArrayList();
        this.layouts = new ArrayList();

        TextureUvs buttonImages =      ImageLoader.load("images/altitude_ui_images/ui/components/button/button_nohov_default/",  textures);
        final TextureUvs buttonImagesDisabled = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_nohov_disabled/", textures);
        final TextureUvs buttonImagesHighlighted = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_nohov_focused/",  textures);
        final TextureUvs buttonImagesPressed =   ImageLoader.load("images/altitude_ui_images/ui/components/button/button_nohov_pressed/",  textures);

        // The focused image set fills both the second and third image slots; the Insets are AWT
        // order top, left, bottom, right, so 7 above and below and 10 at the sides.
        NinePatchStyle background = new NinePatchStyle(buttonImages, buttonImagesHighlighted, buttonImagesHighlighted,
                buttonImagesPressed, buttonImagesDisabled, null, new Insets(7, 10, 7, 10),
                RgbaColor.WHITE);
        StateImageBorder border = new StateImageBorder(BASE_COLOR, HIGHLIGHT_COLOR, ACCENT_COLOR, ACCENT_COLOR, SHADOW_COLOR);
        // 10 - 4 evaluates to 6, the same value given to the background's and label's LayoutLevels
        // below.
        TextLabel textLabel = new TextLabel(images.getLabelFont(), images.getLabelColor(),
                10 - 4);

        this.components.add(background);
        this.layouts.add(new LayoutLevels(0, 2, 10 - 4));
        this.components.add(border);
        this.layouts.add(new LayoutLevels(1, 1, 1));
        this.components.add(textLabel);
        this.layouts.add(new LayoutLevels(4, 4, 10 - 4));
    }
}
