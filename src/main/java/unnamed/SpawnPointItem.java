package unnamed;

public class SpawnPointItem extends BaseWidget implements FloatCallback
{

    public SpawnPointItem(MapEditor screen, TriangleShape child)
    {
        super(screen, child);
        // The widget takes its layer and place from the spawn point, as the other map objects do.
        setZOrder(child.getIndex());
        setPosition(child.getPosition());
        addChild(new DefaultPanel(this));
        // add the position editor
        addChild(new PositionEditor(this));
    }

    /** @return the widget's display name */
    @Override
    public String getTitle()
    {
        return "Spawn Point";
    }

    @Override
    public BaseWidget copy()
    {
        // create new instance, copying the spawn
        // point properties
        TriangleShape child = (TriangleShape) XmlUtils
                .copyObject((TriangleShape) this.child, new SpawnPointSerializer(
                        screen.getOwner().getPendingResource()));
        return new SpawnPointItem(screen, child);
    }

    @Override
    public void setZOrder(int z)
    {
        // The shape's index follows the widget's z-order so drawing order matches.
        super.setZOrder(z);
        ((TriangleShape) child).setIndex(z);
    }

    @Override
    public void setPosition(Vec2 position)
    {
        // The shape uses whole-number coordinates, so positions are rounded, and its vertices are
        // rebuilt after every move.
        super.setPosition(position);
        ((TriangleShape) child).setPosition(Math.round(position.x), Math
                .round(position.y));
        ((TriangleShape) child).updateBounds();
    }

    @Override
    public void applyTransform(Transform transform)
    {
        super.applyTransform(transform);
        // adjust rotation based on transform's rotation /
        // mirroring
        float angle = ((TriangleShape) child).getOrientation() + transform.rotate;
        // Mirroring in x gives 180 minus the angle and mirroring in y negates it; for example 30
        // degrees flipped in x becomes 150.
        if (transform.flipX)
        {
            angle = 180.0f - angle;
        }
        if (transform.flipY)
        {
            angle = 0.0f - angle;
        }
        ((TriangleShape) child).setOrientation(angle);
    }

    @Override
    public void collect(IntRect bounds, UpdateCallback callback)
    {
        // Reports this widget only when its shape overlaps the given bounds.
        if (((TriangleShape) child).overlaps(bounds))
        {
            callback.onUpdate(this, LayerIds.getShiftedLayer(getZOrder(), null));
        }
    }

    /**
     * Applies position, rotation and team colour inside a push/pop pair so the matrix state is restored
     * for later drawing.
     */
    public void onValue(float radius)
    {
        GlDraw.pushMatrix();
        GlDraw.translate(((TriangleShape) child).getPosition());
        GlDraw.rotate(((TriangleShape) child).getOrientation());
        GlDraw.setColor(((TriangleShape) child).getBody2().getColor());
        LineDrawer.drawPolygon(((TriangleShape) child).getVertices());
        GlDraw.setColor(RgbaColor.WHITE);
        LineDrawer.drawLoopLines(((TriangleShape) child).getVertices());
        GlDraw.popMatrix();
    }

}
