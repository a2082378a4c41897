/*
 * Formats display modes as width x height x bit depth @ refresh rate. toString does this for the
 * instance fields, and currentDisplayMode does it for the mode that LWJGL's Display reports.
 */
package unnamed;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.DisplayMode;

public class DisplayInfo {
    private static final Logger LOG = Logger.getLogger(DisplayInfo.class);
    private static final Pattern MODE_PATTERN = Pattern.compile("(\\d+)x(\\d+)x(\\d+)@(\\d+)", 8);
    private int width;
    private int height;
    private int bitDepth;
    private int refreshRate;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.width).append("x").append(this.height).append("x").append(this.bitDepth).append("@").append(this.refreshRate);
        return builder.toString();
    }

    public static String currentDisplayMode() {
        DisplayMode mode = null;
        try {
            // Any Throwable from the display query is logged and treated like no mode, so the
            // method returns "0x0x0@0" instead of failing.
            mode = org.lwjgl.opengl.Display.getDisplayMode();
        } catch (Throwable e) {
            LOG.error(e, e);
        }
        if (mode == null) {
            return "0x0x0@0";
        } else {
            StringBuilder builder = new StringBuilder();
            // Example: a 1920 by 1080 mode at 32 bits per pixel and 60 Hz gives "1920x1080x32@60".
            builder.append(mode.getWidth()).append("x").append(mode.getHeight()).append("x").append(mode.getBitsPerPixel()).append("@").append(mode.getFrequency());
            return builder.toString();
        }
    }
}
