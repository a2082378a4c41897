/*
 * Builds a tool window with one button per known texture, plus a white "untextured" button, that
 * starts an image fill on the editor canvas. The constructor only sets up the frame. `refresh`
 * builds the buttons and can be called again to rebuild them. Buttons are ordered as untextured
 * first, then clamp-wrapped textures, then all others, with a blank button between groups.
 * `createStaticGeometry` is a separate static helper. It turns an image region into a hull, loads
 * the hull into a new `MapView` and wraps that view in a `StaticGeometryObject`.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class CreateGeomDialog extends CheckableFrame
{
    /**
     * Sentinel descriptor. `createButton` matches it with `equals` to draw a plain white icon
     * instead of asking the texture manager for a thumbnail.
     */
    static final TextureDescriptor untexturedMaterial =
        new TextureDescriptor("Untextured Polygon", WrapMode.REPEAT, TextureFilter.NEAREST, TextureFormat.RGBA8);

    MapEditor editor;
    private JScrollPane scrollPane;

    /**
     * Adds no buttons here. The window stays empty until `refresh` is called.
     */
    public CreateGeomDialog(Frame owner, int checkableFlags, int checkedFlags, MapEditor editor)
    {
        super(owner, "Create Geom", false, editor.getCanvas(), checkableFlags, checkedFlags);

        this.editor = editor;

        setLayout(new BorderLayout());
    }

    /**
     * Replaces the whole button grid on each call, so it picks up textures added to the texture
     * manager since the last call.
     */
    public void refresh()
    {
        try
        {
            // Removes the previous pane first so that repeated refreshes do not stack several
            // panes in the centre region. It is null on the first call.
            if (scrollPane != null)
                remove(scrollPane);

            scrollPane = buildButtons();

            add(scrollPane, BorderLayout.CENTER);
        }
        catch (Exception ex)
        {
            // A failure while building is only logged. The frame is still packed, sized and placed
            // below, possibly with no pane.
            ErrorLog.logError("Failed to initialize create sprite panel", ex);
        }

        pack();
        // The fixed 280x400 size replaces whatever `pack` computed. Window placement is then
        // restored under its key, with 100,100 and this size as defaults.
        setSize(280, 400);

        WindowPlacement.restore("geom-creation-dialog", this, new Point(100, 100), getSize(), editor.getSettings());
    }

    private JScrollPane buildButtons()
    {
        JPanel panel = new ButtonGridPanel();

        // Splits descriptors by wrap mode: `CLAMP` goes to the first group and every other mode to
        // the second, keeping the manager's order within each group.
        List<TextureDescriptor> glob = new ArrayList<TextureDescriptor>();
        List<TextureDescriptor> plain = new ArrayList<TextureDescriptor>();

        // Add all the known textures
        for (TextureDescriptor material : (List<TextureDescriptor>) editor.getResources().getTextureManager().getDescriptors())
        {
            if (material.getWrap() == WrapMode.CLAMP)
                glob.add(material);
            else
                plain.add(material);
        }

        panel.add(createButton(untexturedMaterial));
        // Clamped textures first
        panel.add(new JButton("          "));
        for (TextureDescriptor material : glob)
        {
            panel.add(createButton(material));
        }
        panel.add(new JButton("          "));
        for (TextureDescriptor material : plain)
            panel.add(createButton(material));

        return new JScrollPane(panel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    private JComponent createButton(TextureDescriptor material)
    {
        // The button carries no text. Its action gets an empty name and the material to fill with,
        // and the icon below is its only label.
        JButton button = new JButton(new ImageFillAction(this, "", editor.getCanvas(), material));
        BufferedImage image;

        if (material.equals(untexturedMaterial))
        {
            // The untextured entry gets a 64x64 image filled with white, since it has no
            // thumbnail.
            image = ImageUtils.createImage(64, 64, false);
            Graphics g = image.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
        }
        else
        {
            image = editor.getResources().getTextureManager().getThumbnail(material.getPath());
        }
        button.setIcon(new ImageIcon(image));

        return button;
    }

    /**
     * Builds hull walls from the region into a fresh track list, passing whether the editor is in
     * base view. It loads them into a new `MapView` and updates that view's bounds before wrapping
     * it, so the new object starts with bounds matching its hull.
     */
    public static StaticGeometryObject createStaticGeometry(MapEditor n, ImageRegion region)
    {
        TrackList walls = new TrackList();

        boolean base = n.isBaseView();
        HullBuilder.createHull(walls, n.getResources(), region, base, true);
        MapView tile = new MapView();
        tile.loadLevel(walls);
        tile.updateBounds();
        return new StaticGeometryObject(n, tile);
    }
}
