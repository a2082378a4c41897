/*
 * Shows the background color dialog preset to the map's fill color and applies the chosen color
 * unless the result is null. It then returns focus to the canvas.
 */
package unnamed;

import java.awt.Color;

/**
 * I handle picking the color of the map from a color dialog window.
 */
class PickColorAction extends GuardedTask
{
    final MapEditor owner;
    
    PickColorAction(MapEditor mapEditor,
            Host context)
    {
        super(context);
        this.owner = mapEditor;
    }

    @Override
    public void doWork()
    {
        owner.backgroundColorDialog.setColor(owner.getMapData().getFillColor().toAwtColor());
        owner.backgroundColorDialog.setVisible(true);
        
        Color c = owner.backgroundColorDialog.getResult();
        if (c != null)
        {
            owner.getMapData().setFillColor(new RgbaColor(
                    c));
        }
        owner.getCanvas().requestFocus();
    }

}
