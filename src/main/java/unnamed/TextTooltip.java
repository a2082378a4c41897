/*
 * Draws a text box with a nine-patch border and, when an anchor is set, an arrow whose alpha
 * pulses. setText lays the text out and sizes the panel. render places the panel around a point by
 * alignment flags, centres the text in it and then draws the arrow.
 */
package unnamed;

public class TextTooltip {
    private static final RgbaColor TOP_LEFT_ANCHOR = RgbaColor.WHITE;
    private static final RgbaColor BOTTOM_ANCHOR = RgbaColor.BLACK;
    private ElementFactory panel;
    private TextPanel textLabel;
    private FontRenderer font;
    private String text;
    private int padding = 25;
    private ImageRegion arrowImage;
    private HudAction anchor;
    /**
     * Oscillating value used as the arrow's alpha in renderArrow; update moves it on once per
     * call.
     */
    private Modifier rotation = new OscillatingValue(-90.0F, 0.25F,
            1.0F, TimeUnits.framesFromSeconds(0.5F));

    public TextTooltip(ExceptionSafeLookup exceptionSafeLookup) {
        font = exceptionSafeLookup.loadData(FontType.HELP_TEXT);
        panel = new ElementFactory();
        panel.setAcceptingEvents(false);
        panel.setClipping(false);

        TextureUvs border = ImageLoader.load("images/tutorial_help_border/", exceptionSafeLookup);
        NinePatchStyle style = new NinePatchStyle(border, NinePatchStyle.insetsOf(border));
        panel.addChild(style, new LayoutLevels(0, 2, 5));
        panel.addChild(new StateImageBorder(TOP_LEFT_ANCHOR), new LayoutLevels(1, 1, 1));

        textLabel = new TextPanel("text", font, BOTTOM_ANCHOR);
        textLabel.setWrapping(true);
        textLabel.setAcceptingEvents(false);
        textLabel.setClipping(false);
        textLabel.setAlignment(Alignment.CENTER);
        arrowImage = exceptionSafeLookup.getTexture("map/path/arrow.png");
    }

    public void update() {
        rotation.end();
    }

    public void setAnchor(HudAction anchor) {
        this.anchor = anchor;
    }

    public void setPadding(int paddingSize) {
        padding = paddingSize;
    }

    public void setText(String text) {
        // Unchanged text, including null followed by null, skips the relayout.
        if (Comparisons.equalNullSafe(text, this.text))
            return;

        this.text = text;
        // Width 824 with height 0 sets the wrap width before the text goes in; the label is then
        // fixed to the height its wrapped lines need.
        textLabel.setSize(824, 0);
        textLabel.setText(text, false);
        textLabel.setMaxBlocks(textLabel.getLines().size());
        textLabel.setFixedSize(textLabel.getWidth(), textLabel.getHeight());
        textLabel.setContentSize(textLabel.getSize());
        // Padding is added on each side; e.g. a preferred width of 300 with padding 25 gives 350,
        // which is then raised to the 400 minimum.
        int width = textLabel.getPreferredSize2().width + padding * 2;
        int height = textLabel.getHeight() + padding * 2;

        if (width < 400)
            width = 400;

        panel.setSize(width, height);
    }

    public String getText() {
        return text;
    }

    public void render(int centerX, int centerY, int alignFlags, float interpolation) {
        int width = panel.getSize().width;
        int height = panel.getSize().height;

        // Flags 1 and 2 center horizontally and vertically, 8 and 16 align to the right and bottom edge.
        int x = centerX;
        int y = centerY;
        if ((alignFlags & 1) != 0)
            x -= width >> 1;
        else if ((alignFlags & 8) != 0)
            x -= width;

        if ((alignFlags & 2) != 0)
            y -= height >> 1;
        else if ((alignFlags & 16) != 0)
            y -= height;

        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        panel.render(interpolation);
        // Centres the label inside the panel; e.g. a panel 400 wide and a label 300 wide give an
        // offset of 50.
        GlDraw.translateBy((width - textLabel.getWidth()) / 2, (height - textLabel.getHeight()) / 2);
        textLabel.render(interpolation);
        GlDraw.popMatrix();

        // The arrow is drawn after popMatrix, so it is placed by the anchor's own coordinates, not
        // relative to the panel.
        if (anchor != null)
            renderArrow(interpolation);
    }

    private void renderArrow(float interpolation) {
        GlDraw.pushMatrix();
        GlDraw.setColorAlpha(RgbaColor.WHITE, rotation.step(interpolation));
        anchor.update(interpolation);
        GlDraw.translateBy(anchor.getX(), anchor.getY());
        GlDraw.rotate((float) anchor.getRotation());
        // Moves the arrow left by its width less 6 and up by half its height plus 6, so it sits
        // next to the anchor point after rotation.
        GlDraw.translateBy(-arrowImage.getWidth() + 6, -arrowImage.getHeight() / 2 - 6);
        arrowImage.drawAll();
        GlDraw.popMatrix();
    }
}
