/*
 * Draws a row of segments that shows a fill level, or, while animating, a scrolling group of four
 * fading segments. update moves the scroll offset once per tick, and layoutChildren draws with the
 * current interpolation.
 */
package unnamed;

import java.util.List;

public class Checkbox extends CellLayout {
    private boolean animating;
    private int fillPercent; //a value from 0-100
    private RgbaColor color;
    private int segmentWidth = 6;
    private int segmentHeight = 20;
    private int gap = 2;
    private int segmentCount = 4;
    private float pixelsPerSecond = 4000f / 30f;
    /**
     * pixelsPerSecond is 4000/30, about 133.3, so each update adds about 4.44 pixels to
     * scrollOffset.
     */
    float stepPerTick = (1f / 30f) * pixelsPerSecond;
    private float scrollOffset = 0;


    public Checkbox(RgbaColor rgbaColor, List initialCells, List cellConstraints) {
        setVisible(true);
        setFocusable(false);
        color = rgbaColor;
        this.addChildren(initialCells, cellConstraints);
    }

    public Checkbox() {
        this(ServiceLocator.getDefaultColor(), ServiceLocator.getDefaultCells(), ServiceLocator.getDefaultConstraints());
    }

    public void setAnimating(boolean af) {
        animating = af;
    }

    @Override
    public void update() {
        super.update();
        if (animating) {
            scrollOffset += stepPerTick;
            // The scroll wraps back to the left edge once it passes the widget's width.
            if (scrollOffset > getWidth()) {
                scrollOffset = 0;
            }
        }
    }

    @Override
    protected void layoutChildren(float interpolation) {
        // Alpha is reset to opaque because the animated branch lowers it on this same shared color
        // object.
        color.alpha = 1;
        GlDraw.setColor(color);
        if (!animating) {
            // Example: fillPercent 50 and width 96 give stop 48, so segments are drawn at x 0, 8,
            // 16, 24, 32 and 40.
            int stop = (int) ((fillPercent / 100f) * getWidth());
            for (int i = 0; i < stop; i += (gap + segmentWidth)) {
                GlDraw.fillRect(i, gap, segmentWidth, segmentHeight + gap);
            }
        } else {
            // The leading segment sits at the scroll offset plus the part of a step since the last
            // tick. The three segments behind it follow one segment-plus-gap apart, at alpha 0.8,
            // 0.6 and 0.4.
            int i = Math.round(scrollOffset + (interpolation * stepPerTick));
            GlDraw.fillRect(i, gap, segmentWidth, segmentHeight + gap);
            color.alpha = .8f;
            GlDraw.setColor(color);
            GlDraw.fillRect(i - gap - segmentWidth, gap, segmentWidth, segmentHeight + gap);
            color.alpha = .6f;
            GlDraw.setColor(color);
            GlDraw.fillRect(i - (gap + segmentWidth) * 2, gap, segmentWidth, segmentHeight + gap);
            color.alpha = .4f;
            GlDraw.setColor(color);
            GlDraw.fillRect(i - (gap + segmentWidth) * 3, gap, segmentWidth, segmentHeight + gap);
            GlDraw.setColor(RgbaColor.WHITE);
        }
    }

    @Override
    protected void computePreferredSize() {
        // With the defaults this gives 4 × (6 + 2) = 32 wide and 20 + 2 × 4 = 28 high.
        preferredSize.width = segmentCount * (segmentWidth + gap);
        preferredSize.height = segmentHeight + (gap * 4);
    }

    @Override
    public boolean handleKeyPress(int keyCode) {
        // Key presses are never consumed.
        return false;
    }


    public void setFillPercent(int i) {
        fillPercent = i;
    }
}
