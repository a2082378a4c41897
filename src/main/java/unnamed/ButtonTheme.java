/*
 * Builds the blue button look as two parallel lists: rendering parts (a nine-patch image style, a
 * state-coloured border and a text label) as keys, and one LayoutLevels per part as values,
 * matched by index. getKeys and getValues return these lists themselves, so the order of the adds
 * below is what pairs each part with its levels.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class ButtonTheme implements ListPair {

    public static final RgbaColor blueLight = new RgbaColor(0xFF06ABFB);
    public static final RgbaColor blueDark = new RgbaColor(0xFF025AE6);
    private List components = new ArrayList();
    private List layouts = new ArrayList();

    public ButtonTheme(ImageLoader images, ProjectResources resources) {

        TextureUvs buttonDefault = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_blue_default/",
                resources);

        TextureUvs buttonHighlight = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_blue_mouseover/",
                resources);

        // The mouse-over image fills three of the five image slots and the default image fills the
        // other two. Insets(10, 26, 10, 26) is top, left, bottom, right, so the padding is 10
        // vertically and 26 horizontally.
        NinePatchStyle patch = new NinePatchStyle(buttonDefault,
                buttonHighlight,
                buttonHighlight,
                buttonHighlight,
                buttonDefault,
                null,
                new Insets(10, 26, 10, 26),
                RgbaColor.WHITE);

        StateImageBorder highlightBorder = new StateImageBorder(
                blueDark, blueDark,
                blueLight, blueLight, blueLight);

        TextLabel label = new TextLabel(images.getFont(), images.getFontColor(), 6);

        // Each components.add is followed by its layouts.add, which keeps both lists the same
        // length and aligned by index.
        components.add(patch);
        layouts.add(new LayoutLevels(0, 2, 6));

        components.add(highlightBorder);
        layouts.add(new LayoutLevels(1, 1, 1));

        components.add(label);
        layouts.add(new LayoutLevels(4, 4, 6));

    }

    @Override
    public List getKeys() {
        return components;
    }

    @Override
    public List getValues() {
        return layouts;
    }

}
