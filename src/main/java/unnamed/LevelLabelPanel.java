/*
 * Builds a small badge from a lock image and two gold labels, "Lvl" and the level number, stacked
 * over it. createChildren must run before layout, because layout reads the icon size, the padding
 * and both labels. The panel then sizes itself to its preferred size.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class LevelLabelPanel extends ElementFactory {
    private ImageComponent lockIcon;
    private TextPanel lvlLabel;
    private TextPanel levelLabel;
    private int padding;
    private Game game;
    private int level;

    public LevelLabelPanel(final Game game, final int level) {
        this.game = game;
        this.level = level;
        this.createChildren();
        this.layout();
        this.setSize(this.getPreferredSize());
    }

    private void layout() {
        int maxWidth = 0;
        int maxHeight = 0;
        // Only the lock icon sets the badge box, so its size decides where both labels are
        // centred.
        final List listOf = Arrays.asList(this.lockIcon);
        for (int k = 0; k < listOf.size(); k++) {
            final Widget widget = (Widget) listOf.get(k);
            if (widget.getWidth() > maxWidth) {
                maxWidth = widget.getWidth();
            }
            if (widget.getHeight() > maxHeight) {
                maxHeight = widget.getHeight();
            }
        }
        for (int l = 0; l < listOf.size(); l++) {
            final Widget widget2 = (Widget) listOf.get(l);
            widget2.setPosition((maxWidth - widget2.getWidth()) / 2, (maxHeight - widget2.getHeight()) / 2);
        }
        // Centres a two-line block of height 2 × padding, shifted up by 4; with a 40 px icon and
        // padding 10, baseY is 6, the number sits at y 6 and "Lvl" at y 16.
        final int baseY = (maxHeight - this.padding * 2) / 2 - 4;
        this.lvlLabel.setPosition((maxWidth - this.lvlLabel.getWidth()) / 2, baseY + this.padding);
        this.levelLabel.setPosition((maxWidth - this.levelLabel.getWidth()) / 2, baseY);
    }

    private void createChildren() {
        final float scale = 0.35f;
        final ImageRegion lockImage = this.game.getResources().getTexture("images/altitude_ui_images/lock.png");
        this.lockIcon = new ImageComponent(lockImage, scale);
        final FontRenderer font = this.game.getResources().loadData(FontType.LABEL);
        // The height of the glyph L serves as the line height for stacking the two labels.
        this.padding = font.getGlyph('L').getHeight();
        (this.lvlLabel = new TextPanel("Lvl", font, RgbaColor.GOLD)).setAlignment(Alignment.CENTER);
        (this.levelLabel = new TextPanel(Integer.toString(this.level), font, RgbaColor.GOLD)).setAlignment(Alignment.CENTER);
        this.addChild(this.lockIcon);
        this.addChild(this.lvlLabel);
        this.addChild(this.levelLabel);
    }
}
