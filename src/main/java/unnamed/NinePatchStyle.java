/*
 * Draws a widget background as a nine-patch: four edge strips stretched to the widget's size, edge
 * decorations repeated along them, and four corner pieces. One TextureUvs frame is kept for each
 * button state. The frame for the parent's current state, or a center frame for a focused toggle,
 * supplies the textures, offsets and UV ranges. Edges are drawn first and corners after, so
 * corners overlap the edge ends. insetsOf derives default padding from a frame's piece sizes for
 * the single-image constructors.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * NinePatchStyle layout theme.
 *
 */
public class NinePatchStyle extends LayoutContainer {

    /**
     * Keyed by ButtonState; paintSelf looks up the parent widget's state here.
     */
    private Map stateImages = new HashMap();
    /**
     * Despite the name, holds the RGBA tint set as the draw color before every piece.
     */
    private RgbaColor padding3 = new RgbaColor();
    /**
     * Optional frame that replaces the state frame for a ToggleButton whose fireFocusGained
     * returns true; null turns this off.
     */
    private TextureUvs centerImage;

    public NinePatchStyle(TextureUvs image) {
        // Uses one image for all five states and takes the padding from that image's own piece
        // sizes.
        this(image, image, image, image, image, null, insetsOf(image), RgbaColor.WHITE);
    }

    public NinePatchStyle(TextureUvs image, Insets insets) {
        this(image, image, image, image, image, null, insets, RgbaColor.WHITE);
    }

    public NinePatchStyle(TextureUvs image, TextureUvs mouseOver, TextureUvs focused, TextureUvs mouseDown, TextureUvs disabled, TextureUvs center, Insets padding2, RgbaColor multiply) {
        this.stateImages.put(ButtonState.DEFAULT, image);
        this.stateImages.put(ButtonState.MOUSE_OVER, mouseOver);
        this.stateImages.put(ButtonState.FOCUSED, focused);
        this.stateImages.put(ButtonState.PRESSED, mouseDown);
        this.stateImages.put(ButtonState.DISABLED, disabled);
        this.centerImage = center;
        // Insets are copied field by field into the inherited padding in top, left, bottom, right
        // order, not kept as the passed object.
        this.padding.set(padding2.top, padding2.left, padding2.bottom, padding2.right);
        this.padding3.set(multiply);
        // Size and bounds are refreshed only after padding is set, since both may depend on it.
        this.updateSize();
        this.updateBounds();
    }

    @Override
    public void paintSelf(float partialTicks, Dimension viewSize, Widget parent) {

        // The parent's state must be one of the five keys stored by the constructor, or frame is
        // null and the reads below fail.
        TextureUvs frame = (TextureUvs) this.stateImages.get(parent.getState());

        if (this.centerImage != null) {

            if (parent instanceof ToggleButton) {
                if (((ToggleButton) parent).fireFocusGained()) {
                    if (this.centerImage != null) {
                        frame = this.centerImage;
                    }
                }
            }
        }

        GlDraw.setColor(this.padding3);

        // Edge lengths are the view size minus the corner pieces: with width 100, bottom corner 10
        // wide, side corner 12 wide and frame.height 0, middleWidth is 78.
        int leftWidth = frame.bottomTexture == null ? 0 : frame.bottomTexture.getWidth();
        int rightWidth = frame.sideTexture == null ? 0 : frame.sideTexture.getWidth();
        int middleWidth = viewSize.width - leftWidth - rightWidth - frame.height;

        int leftHeight = frame.bottomTexture == null ? 0 : frame.bottomTexture.getHeight();
        int rightHeight = frame.topTexture == null ? 0 : frame.topTexture.getHeight();
        int middleHeight = viewSize.height - leftHeight - rightHeight - frame.width;

        // Left-hand strip: uses UVs 0 to 3 of uvCoords and is stretched vertically to
        // middleHeight, then gets its repeated decorations.
        if (frame.frontTexture != null) {
            int x = frame.frontState.x;
            int y = frame.frontState.y + frame.topState.y + rightHeight;
            drawStretched(frame.frontTexture, frame.frontTexture.getWidth(), middleHeight, x, y, frame.uvCoords, 0);
            drawHorizontalRepeat(frame.frontPoints, frame.frontEdges, middleHeight, x, y);
        }

        // Bottom strip: UVs 4 to 7, stretched horizontally to middleWidth and aligned to the
        // bottom of the view.
        if (frame.rightTexture != null) {
            int x = frame.rightState.x + leftWidth;
            int y = frame.rightState.y + viewSize.height - frame.rightTexture.getHeight();
            drawStretched(frame.rightTexture, middleWidth, frame.rightTexture.getHeight(), x, y, frame.uvCoords, 4);
            drawVerticalRepeat(frame.rightPoints, frame.rightEdges, middleWidth, x, y);
        }

        // Right-hand strip: UVs 8 to 11; its y position reads overlayTexture's height, so a frame
        // with a backTexture must also have an overlayTexture.
        if (frame.backTexture != null) {
            int x = frame.backState.x + viewSize.width - frame.backTexture.getWidth();
            int y = frame.backState.y + frame.overlayState.y + frame.overlayTexture.getHeight();
            drawStretched(frame.backTexture, frame.backTexture.getWidth(), middleHeight, x, y, frame.uvCoords, 8);
            drawHorizontalRepeat(frame.backPoints, frame.backEdges, middleHeight, x, y);
        }

        // Top strip: UVs 12 to 15; its x position reads topTexture's width, so a frame with a
        // leftTexture must also have a topTexture.
        if (frame.leftTexture != null) {
            int x = frame.leftState.x + frame.topTexture.getWidth();
            int y = frame.leftState.y;
            drawStretched(frame.leftTexture, middleWidth, frame.leftTexture.getHeight(), x, y, frame.uvCoords, 12);
            drawVerticalRepeat(frame.leftPoints, frame.leftEdges, middleWidth, x, y);
        }

        // Corner pieces come after all edges so they are drawn over the edge ends.
        if (frame.topTexture != null) {
            int x = frame.topState.x;
            int y = frame.topState.y;
            drawPiece(frame.topTexture, x, y);
        }

        if (frame.bottomTexture != null) {
            int x = frame.bottomState.x;
            int y = viewSize.height - leftHeight + frame.bottomState.y;
            drawPiece(frame.bottomTexture, x, y);
        }

        if (frame.sideTexture != null) {
            int x = viewSize.width - rightWidth + frame.sideState.x;
            int y = viewSize.height - frame.sideTexture.getHeight() + frame.sideState.y;
            drawPiece(frame.sideTexture, x, y);
        }

        if (frame.overlayTexture != null) {
            int x = viewSize.width - frame.overlayTexture.getWidth() + frame.overlayState.x;
            int y = frame.overlayState.y;
            drawPiece(frame.overlayTexture, x, y);
        }
    }

    /**
     * textures and metadata are parallel lists; metadata needs at least as many entries as
     * textures. In distributed mode at least two copies are spaced evenly: length 100 with
     * spacingY 30 gives count 3 and step 25, at y offsets 25, 50 and 75. Otherwise copies run
     * upward from the far end in spacingY steps while the absolute y stays above 0. With baseY 10,
     * length 100, marginY 5 and spacing 40, that gives y values 105, 65 and 25.
     */
    private void drawHorizontalRepeat(ArrayList textures, ArrayList metadata, int length, int baseX, int baseY) {
        for (int i = 0; i < textures.size(); i++) {
            ImageRegion texture = (ImageRegion) textures.get(i);
            EdgeSpec info = (EdgeSpec) metadata.get(i);

            if (info.distributed) {
                // A zero spacingY makes this division throw ArithmeticException, so spacing must
                // be positive.
                int count = length / info.spacingY;

                if (count < 2) {
                    count = 2;
                }

                int step = length / (count + 1);
                int x = baseX + info.offsetX;
                int y = baseY + step;

                for (int k = 0; k < count; k++) {
                    texture.drawAligned(x, y, 36);
                    y += step;
                }
            }
            else {
                int x = baseX + info.offsetX;

                for (int y = baseY + length - info.marginY; y > 0; y -= info.spacingY) {
                    texture.drawAligned(x, y, 36);
                }
            }
        }
    }

    /**
     * Horizontal counterpart of drawHorizontalRepeat with no minimum of two, so a strip shorter
     * than spacingX gets no distributed copies at all. The non-distributed loop compares x against
     * length alone, not baseX plus length. With baseX 10, marginX 0, length 50 and spacing 20,
     * that draws x values 10, 30 and stops before 50.
     */
    private void drawVerticalRepeat(ArrayList textures, ArrayList metadata, int length, int baseX, int baseY) {
        for (int i = 0; i < textures.size(); i++) {
            ImageRegion texture = (ImageRegion) textures.get(i);
            EdgeSpec info = (EdgeSpec) metadata.get(i);

            if (info.distributed) {
                int count = length / info.spacingX;
                int step = length / (count + 1);
                int x = baseX + step;
                int y = baseY + info.offsetY;

                for (int k = 0; k < count; k++) {
                    texture.drawAligned(x, y, 36);
                    x += step;
                }
            }
            else {
                int x = baseX + info.marginX;
                int y = baseY + info.offsetY;

                for (; x < length; x += info.spacingX) {
                    texture.drawAligned(x, y, 36);
                }
            }
        }
    }

    /**
     * Null pieces are skipped, so a frame may leave out any corner.
     */
    private void drawPiece(ImageRegion image, int x, int y) {
        if (image == null) {
            return;
        }

        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        image.drawAll();
        GlDraw.popMatrix();
    }

    /**
     * Draws one quad from (0,0) to (width,height) at the offset, using the first texture of the
     * region and four consecutive UV entries from coords starting at begin: u0, v0, u1, v1.
     */
    private static void drawStretched(ImageRegion image, float width, float height, float xOffset, float yOffset, double[] coords, int begin) {
        float x0 = 0;
        float y0 = 0;
        float x1 = width;
        float y1 = height;
        GlDraw.pushMatrix();
        GlDraw.translateBy(xOffset, yOffset);

        Texture t = image.getTextures()[0];

        double u0 = coords[begin + 0];
        double v0 = coords[begin + 1];
        double u1 = coords[begin + 2];
        double v1 = coords[begin + 3];

        // When the view is resized, the UVs are pulled in by half a texel so filtering doesn't
        // blend in neighboring texels; for a 64-pixel-wide texture, u0 rises by 0.0078125 and u1
        // drops by the same amount.
        if (GlDraw.isResized()) {
            double u = 0.5d / (double) t.getWidth();
            double v = 0.5d / (double) t.getHeight();
            u0 += u;
            v0 += v;
            u1 -= u;
            v1 -= v;
        }

        GlDraw.begin(7, t);
        GlDraw.texCoordD(u0, v0);
        GlDraw.vertex(x0, y0);
        GlDraw.texCoordD(u1, v0);
        GlDraw.vertex(x1, y0);
        GlDraw.texCoordD(u1, v1);
        GlDraw.vertex(x1, y1);
        GlDraw.texCoordD(u0, v1);
        GlDraw.vertex(x0, y1);
        GlDraw.end();
        GlDraw.popMatrix();
    }

    /**
     * Nothing to prepare; painting reads the frames directly.
     */
    @Override
    public void prepare() {
    }

    /**
     * Returns the live tint object, so changes made to it affect later painting.
     */
    public RgbaColor getPadding() {
        return this.padding3;
    }

    /**
     * Copies the color into the existing tint object instead of keeping the caller's object.
     */
    public void setPadding(RgbaColor color) {
        this.padding3.set(color);
    }

    /**
     * Each inset is the largest of three candidate extents taken from corner and edge pieces plus
     * their offsets. Every one of the eight textures must be non-null, since all are read. For
     * example, a top piece 8 wide, a size width of 6 and a bottom piece 10 wide, all with zero
     * offsets, give a left inset of 10.
     */
    public static final Insets insetsOf(TextureUvs image) {

        Insets padding = new Insets(0, 0, 0, 0);

        int top, left, right, down;

        int frontX = image.topTexture.getWidth() + image.topState.x;
        int frontY = image.topTexture.getHeight() + image.topState.y;
        int topX = image.size.width + image.frontState.x;
        int sideX = image.bottomTexture.getWidth() + image.bottomState.x;
        int sideY = image.bottomTexture.getHeight() + image.bottomState.y;
        int backX = image.rightTexture.getHeight() + image.rightState.y;
        int bottomX = image.sideTexture.getWidth() - image.sideState.x;
        int bottomY = image.sideTexture.getHeight() + image.sideState.y;
        int rightX = image.backTexture.getWidth() - image.backState.x;
        int leftX = image.overlayTexture.getWidth() - image.overlayState.x;
        int leftY = image.overlayTexture.getHeight() + image.overlayState.y;
        int overlayX = image.leftTexture.getHeight() - image.leftState.y;

        left = frontX;

        if (topX > left) {
            left = topX;
        }

        if (sideX > left) {
            left = sideX;
        }

        top = sideY;

        if (backX > top) {
            top = backX;
        }

        if (bottomY > top) {
            top = bottomY;
        }

        right = bottomX;

        if (rightX > right) {
            right = rightX;
        }

        if (leftX > right) {
            right = leftX;
        }

        down = leftY;

        if (overlayX > down) {
            down = overlayX;
        }

        if (frontY > down) {
            down = frontY;
        }

        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = down;

        return padding;
    }
}
