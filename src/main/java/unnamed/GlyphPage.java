/*
 * Holds a page image together with its map of tiles, both stored as given in public fields.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.Map;

public class GlyphPage {
    public Map tiles;
    public BufferedImage image;

    public GlyphPage(Map tiles, BufferedImage image) {
        this.tiles = tiles;
        this.image = image;
    }
}
