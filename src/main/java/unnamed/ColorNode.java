/*
 * A text node that changes the current draw color instead of drawing anything of its own. It
 * reports zero width and height, and draw only passes its RgbaColor to GlDraw.setColor. Characters
 * fed in through appendChar build a color spec, which measure parses into that single RgbaColor
 * instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ColorNode extends TextNode
{
    private StringBuilder buffer;
    /**
     * The same instance for the node's whole life; measure overwrites its components rather than
     * replacing it, so a reference taken from getColor sees later changes.
     */
    private RgbaColor color;

    public ColorNode()
    {
        this.buffer = new StringBuilder();
        this.color = new RgbaColor();
    }

    @Override
    public String toString()
    {
        return new StringBuilder(String.valueOf(super.toString())).append(" ").append(this.color.toString()).toString();
    }

    @Override
    public int getWidth()
    {
        return 0;
    }

    @Override
    public void draw(final float partialTick, final int x, final int y, final int width, final int height)
    {
        GlDraw.setColor(this.color);
    }

    @Override
    public void handleEvent(final PointerEvent event)
    {
    }

    // Accepts "I:r,g,b[,a]" (0-255), "F:r,g,b[,a]" (0-1), "RRGGBBAA" hex, or a color name.
    @Override
    public void measure()
    {
        final String text = this.buffer.toString();
        // All four parses finish before any component is assigned. A missing component (an array
        // index error) or a bad number therefore leaves the color untouched and falls through to
        // the name lookup below. For example, "I:255,0,0" sets alpha from the default 255.
        if (text.startsWith("I:"))
        {
            try
            {
                final String[] parts = text.substring(2, text.length()).split(",");
                final int red = Integer.parseInt(parts[0]);
                final int green = Integer.parseInt(parts[1]);
                final int blue = Integer.parseInt(parts[2]);
                int alpha = 255;
                if (parts.length > 3)
                {
                    alpha = Integer.parseInt(parts[3]);
                }
                this.color.red = RgbaColor.toFloat(red);
                this.color.green = RgbaColor.toFloat(green);
                this.color.blue = RgbaColor.toFloat(blue);
                this.color.alpha = RgbaColor.toFloat(alpha);
                return;
            }
            catch (Exception ignored)
            {
            }
        }
        else if (text.startsWith("F:"))
        {
            try
            {
                final String[] parts = text.substring(2, text.length()).split(",");
                // Values are stored as parsed, without clamping to 0-1.
                final float r = Float.parseFloat(parts[0]);
                final float g = Float.parseFloat(parts[1]);
                final float b = Float.parseFloat(parts[2]);
                float a = 1.0f;
                if (parts.length > 3)
                {
                    a = Float.parseFloat(parts[3]);
                }
                this.color.red = r;
                this.color.green = g;
                this.color.blue = b;
                this.color.alpha = a;
                return;
            }
            catch (Exception ignored)
            {
            }
        }
        else if (text.length() == 8)
        {
            try
            {
                final int red = Integer.parseInt(text.substring(0, 2), 16);
                final int green = Integer.parseInt(text.substring(2, 4), 16);
                final int blue = Integer.parseInt(text.substring(4, 6), 16);
                final int alpha = Integer.parseInt(text.substring(6, 8), 16);
                this.color.red = RgbaColor.toFloat(red);
                this.color.green = RgbaColor.toFloat(green);
                this.color.blue = RgbaColor.toFloat(blue);
                this.color.alpha = RgbaColor.toFloat(alpha);
                return;
            }
            catch (NumberFormatException ignored)
            {
            }
        }
        // Reached when no format matched or its parse failed. The named color's components are
        // copied in, so the shared instance is kept.
        final RgbaColor named = RgbaColor.fromName(text);
        this.color.red = named.red;
        this.color.green = named.green;
        this.color.blue = named.blue;
        this.color.alpha = named.alpha;
    }

    /**
     * Nothing in this class clears the buffer, so every call extends the same text that update
     * reads.
     */
    public void appendChar(final char c)
    {
        this.buffer.append(c);
    }

    @Override
    public int getHeight()
    {
        return 0;
    }

    @Override
    public List getChildrenAt(final int width)
    {
        // The node is its own single child at any width.
        return Arrays.asList(new TextNode[] { this });
    }

    public RgbaColor getColor()
    {
        return this.color;
    }
}
