/*
 * Swing panel that shows a fixed image copied into an internal buffer, sized to that image, with a
 * green outline along its edge.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel {

    private BufferedImage buffer;

    public ImagePanel(Image image) {

        // Create image and draw into the buffer
        this.buffer = ImageUtils.createImage(image.getWidth(null), image.getHeight(null), true);

        // The null observer means an image that is not yet fully loaded is copied as whatever has
        // loaded so far.
        this.buffer.getGraphics().drawImage(image, 0, 0, null);

        // Size image
        this.setPreferredSize(new Dimension(this.buffer.getWidth(), this.buffer.getHeight()));
        this.setBackground(ImageUtils.HIGHLIGHT_COLOR);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        g.setColor(Color.GREEN);
        // Subtracting one keeps the outline inside the image area, since drawRect covers width
        // plus one pixels; a 32-pixel-wide image gets a rectangle from x 0 to 31.
        g.drawRect(0, 0, this.buffer.getWidth() - 1, this.buffer.getHeight() - 1);
        // The image is drawn after the outline, so the green frame shows only where the image's
        // edge pixels are transparent.
        g.drawImage(this.buffer, 0, 0, this);
    }
}
