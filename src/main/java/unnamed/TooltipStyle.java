/*
 * Builds the tooltip look: a nine-patch background loaded from the tooltip image folder, a tinted
 * frame with fixed padding, two layout level entries, black text and the tooltip font.
 */
package unnamed;

import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

/**
 * Tooltip style with background, frame and text.
 *
 */
public class TooltipStyle {

    private static final RgbaColor DEFAULT_COLOR = new RgbaColor(1, 1, 0.8f);
    private List drawables;

    private List hitBoxes;
    private FontRenderer icon;
    private RgbaColor textColor;
    public StateImageBorder frame;
    public NinePatchStyle background;

    public TooltipStyle(ProjectResources res) {

        // One loaded frame is reused for all five button states, so the tooltip background looks
        // the same in every state.
        final TextureUvs uvs = ImageLoader.load("images/altitude_ui_images/ui/components/tooltip/", res);

        this.frame = new StateImageBorder(DEFAULT_COLOR);
        this.frame.setPadding(new Insets(20, 12, 8, 20));

        // Padding is given explicitly rather than derived with insetsOf, and no center frame is
        // set.
        this.background = new NinePatchStyle(uvs, uvs, uvs, uvs, uvs, null, new Insets(4, 4, 8, 8), RgbaColor.WHITE);

        // The background comes first in the list and the frame second.
        this.drawables = Arrays.asList(this.background, this.frame);

        this.hitBoxes = Arrays.asList(new LayoutLevels(0, 3, 4), new LayoutLevels(1, 1, 1));
        this.textColor = RgbaColor.BLACK;
        this.icon = res.loadData(FontType.TOOLTIP);
    }

    /**
     * The list comes from Arrays.asList, so callers can replace entries but cannot add or remove
     * any.
     */
    public List getDrawables() {
        return this.drawables;
    }

    public List getHitBoxes() {
        return this.hitBoxes;
    }
}
