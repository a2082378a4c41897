/*
 * Draws one row of a frame list: the owner's label for the item's position, its delay value and a
 * thumbnail of its level texture. The item's own setting takes precedence over the list's
 * selection colouring through the owner's selectedFrame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

@SuppressWarnings("serial")
class QueueCellRenderer extends DefaultListCellRenderer
{
    final FrameList owner;
    private ImageIcon icon;
    private BufferedImage placeholder;

    QueueCellRenderer(FrameList o)
    {
    	super();
        this.owner = o;
        this.icon = new ImageIcon();
        // One 64 by 64 image is made here and reused for every row that has no level region.
        this.placeholder = ImageUtils.createImage(64, 64, true);
    }

    @Override
	public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        // The default renderer sets the text, colours and selection state first, and the code
        // below only overrides parts of that result.
        JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if(value instanceof SettingsHolder)
        {
            SettingsHolder note = (SettingsHolder)value;

            // This grey applies even when the list itself does not mark the row as selected.
            if(this.owner.selectedFrame == note)
                label.setBackground( Color.LIGHT_GRAY );

            // The label comes from the item's position in the owner's model, found by indexOf on
            // each repaint of the row.
            String planeName = this.owner.frameLabel(this.owner.model.items.indexOf(note));
            label.setText(planeName + ", delay=" + note.getIndex());
            label.setIcon(this.loadIcon(note));
        }

        return label;
    }

    private ImageIcon loadIcon(SettingsHolder note)
    {
        ImageRegion region = note.getSettings().getStyle().getLevel();
        if(region == null)
        {
            this.icon.setImage(this.placeholder);
        }
        else
        {
            String regionId = region.getName();
            BufferedImage image = this.owner.source.getResources()
                .getTextureManager()
                .getThumbnail(regionId);
            // A new ImageIcon replaces the field here, so a later placeholder row sets its image
            // on this newest icon object.
            this.icon = new ImageIcon(image);
        }

        return this.icon;
    }
}
