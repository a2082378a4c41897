/*
 * Wraps a `MapView` of hull walls as an editor widget. Moves, z order and transforms are forwarded
 * to that view, and four field bindings edit its properties. `collect` reports it for redraw when
 * its bounds meet a dirty rectangle. `onValue` draws its graphic and an optional collision overlay
 * according to the filter window's geometry boxes. `applyTransform` rebuilds the wall list through
 * `PathTransformer` rather than keeping a placement, and applies the translation separately
 * through a rounded `setPosition`.
 */
package unnamed;

public class StaticGeometryObject extends BaseWidget implements FloatCallback
{
    public StaticGeometryObject(MapEditor n, MapView tp)
    {
        super(n, tp);

        // The z order is taken from the value returned by the view's `renderChildren`.
        setZOrder(tp.renderChildren());

        setPosition(tp.getPosition());

        putAttribute("Hull", tp.getLevelData());

        addChild(new FieldBinding(this, new VisibilityField(this, "Visible", tp)));
        addChild(new FieldBinding(this, new BooleanOptionField(this, "Collidable", tp)));
        addChild(new FieldBinding(this, new ClampedFloatSetting(this, "Elasticity", tp)));
        addChild(new FieldBinding(this, new FloatPreference(this, "Damage Modifier", tp)));

        addChild(new PositionEditor(this));
    }

    @Override
    public String getTitle()
    {
        return "StaticGeometry";
    }

    public BaseWidget copy()
    {
        MapView tp2 = (MapView)XmlUtils.copyObject((MapView)child, new GeometrySerializer(screen.getResources()));
        return new StaticGeometryObject(screen, tp2);
    }

    public void setPosition(Vec2 p)
    {
        super.setPosition(p);
        ((MapView)child).setPosition(Math.round(p.x), Math.round(p.y));
        ((MapView)child).updateBounds();
    }

    public void setZOrder(int z)
    {
        super.setZOrder(z);
        ((MapView)child).getChild(z);
    }

    public boolean hasHull()
    {
       // True when the view holds at least one hull entry.
       if (((MapView)child).getLevelData().size() > 0)
           return true;
       else
           return false;
    }
    public void applyTransform(Transform delta)
    {
        Transform delta2 = new Transform(delta);
        // Transforms the walls with the translation removed, then reloads them. The translation
        // itself goes through `setPosition` afterwards.
        delta2.position.setZero();

        TrackList walls2 = PathTransformer.transformTrackList(((MapView)child).getLevelData(), delta2);
        ((MapView)child).loadLevel(walls2);

        setPosition(delta.position);
    }

    public void collect(IntRect dirtyRect, UpdateCallback cb)
    {
        if (((MapView)child).getBounds().intersects(dirtyRect))
            cb.onUpdate(this, ((MapView)child).getLayer());
    }

    public void onValue(float z)
    {
        if (isDefault())
            return;

        FilterView fv = screen.getLayerPanel();

        // The graphic is drawn only when "Graphic" is checked and the view has auto scroll set.
        if (fv.graphicBox.isSelected())
            if (((MapView)child).isAutoScroll())
                ((MapView)child).onValue(z);

        boolean collisionFill    = fv.collisionFillBox.isSelected();
        boolean collisionOutline = fv.collisionOutlineBox.isSelected();

        if (collisionOutline || collisionFill)
        {
            GlDraw.pushMatrix();

            GlDraw.translate(((MapView)child).getPosition());
            // Unlike `PolygonObject`, the overlay is also rotated by the view's orientation before
            // the hull points are drawn.
            GlDraw.rotate(((MapView)child).getOrientation());

            Vec2[] points = ((MapView)child).getLevelData().toArray();

            if (collisionFill)
            {
                // Smoothing hulls use a red overlay, at 25% alpha for the fill. Other hulls use
                // white, with a 10% alpha fill, so the two kinds can be told apart.
                if (((MapView)child).isSmoothing())
                    GlDraw.setColorRgba(1, 0, 0, 0.25f);
                else
                    GlDraw.setColorRgba(1, 1, 1, 0.1f);

                GlDraw.drawPolygon(points);
            }
            if (collisionOutline)
            {
                if (((MapView)child).isSmoothing())
                    GlDraw.setColor(RgbaColor.RED);
                else
                    GlDraw.setColor(RgbaColor.WHITE);

                GlDraw.drawPolyline(points);
            }
            GlDraw.popMatrix();
        }
    }
}
