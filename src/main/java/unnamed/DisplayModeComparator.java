/*
 * Orders LWJGL display modes largest first: taller before shorter, and wider before narrower when
 * heights match. For example, comparing 1920x1080 with 1280x720 gives 720 - 1080 = -360, so 1080
 * sorts first.
 */
package unnamed;

import java.util.Comparator;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeComparator implements Comparator {

    public int compareDisplayModes(DisplayMode displayMode, DisplayMode displayMode1) {
        int heightDiff = displayMode1.getHeight() - displayMode.getHeight();
        if (heightDiff == 0) {
            heightDiff = displayMode1.getWidth() - displayMode.getWidth();
        }

        return heightDiff;
    }


    public int compare(Object first, Object second) {
        return compareDisplayModes((DisplayMode) first, (DisplayMode) second);
    }
}
