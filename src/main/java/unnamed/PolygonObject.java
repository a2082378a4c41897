/*
 * Wraps a `MapBase` child as an editor widget. Every position, layer and placement change is
 * forwarded to the child. `collect` reports it for redraw when its bounds meet a dirty rectangle.
 * `onValue` draws it, using the filter window's boxes to choose between the child's own rendering
 * and a red collision overlay of its points.
 */
package unnamed;

public class PolygonObject extends BaseWidget implements FloatCallback
{
    public PolygonObject(MapEditor n, MapBase mp)
    {
        super(n, mp);

        // The child's difficulty value is used as the z order, and `setZOrder` writes it back to
        // the child as its layer.
        setZOrder(mp.getDifficulty());

        setPosition(mp.getPosition());

        addChild(new DefaultPanel(this));

        addChild(new PositionEditor(this));
    }

    public String getTitle()
    {
        return "Base";
    }

    public BaseWidget copy()
    {
        MapBase mp = (MapBase)XmlUtils.copyObject((MapBase)child, new BaseSerializer(screen.getOwner().getPendingResource(), screen.getResources()));
        return new PolygonObject(screen, mp);
    }

    public void setPosition(Vec2 p)
    {
        super.setPosition(p);
        ((MapBase)child).setPosition(Math.round(p.x), Math.round(p.y));
        ((MapBase)child).updateBounds();
    }

    public void setZOrder(int z)
    {
        super.setZOrder(z);
        ((MapBase)child).setLayer(z);
    }

    public void applyTransform(Transform xf)
    {
        // Works on a copy with the translation zeroed, so only the non-translation part is
        // concatenated onto the placement. The translation is applied through `setPosition`
        // instead, which rounds it.
        Transform delta = new Transform(xf);
        delta.position.setZero();

        ((MapBase)child).setPlacement(
            ((MapBase)child).getPlacement().concat(delta));

        setPosition(xf.position);
    }

    public void collect(IntRect dirtyRect, UpdateCallback cb)
   {
       // Reports itself with the child's layer only when the child's bounds intersect the dirty
       // rectangle.
       if (((MapBase)child).getBounds().intersects(dirtyRect))
           cb.onUpdate(this, ((MapBase)child).getLayer());
   }

    public void onValue( float z)
   {
        // Default instances draw nothing.
        if (isDefault())
            return;

        FilterView fv = screen.getLayerPanel();

        // The child's back and main rendering run only while "Special" is checked. The collision
        // overlay below depends only on its own two boxes.
        if (fv.specialBox.isSelected())
        {
            ((MapBase)child).onRenderBack(z);
            ((MapBase)child).onValue(z);
        }

        boolean collisionFill    = fv.collisionFillBox.isSelected();
        boolean collisionOutline = fv.collisionOutlineBox.isSelected();

        if (collisionOutline || collisionFill)
        {
            // The push and pop bracket the translation to the child's position, so the following
            // drawing is unaffected.
            GlDraw.pushMatrix();

            GlDraw.translate(((MapBase)child).getPosition());

            Vec2[] points = ((MapBase)child).getPoints();

            if (collisionFill)
            {
                // Fill is red at 25% alpha and is drawn before the solid red outline, so the
                // outline stays on top.
                GlDraw.setColorRgba(1, 0, 0, 0.25f);
                GlDraw.drawPolygon(points);
            }
            if (collisionOutline)
            {
                GlDraw.setColor(RgbaColor.RED);
                GlDraw.drawPolyline(points);
            }

            GlDraw.popMatrix();
        }
   }
}
