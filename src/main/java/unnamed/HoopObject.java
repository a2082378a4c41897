package unnamed;

/**
 * Editor widget that wraps a hoop; its objective id is edited as text, and its z order is the
 * hoop's layer.
 */
public class HoopObject extends BaseWidget implements FloatCallback
{
    public HoopObject(MapEditor screen, Node hoop)
    {
        super(screen, hoop);
        // These calls come after super has set child, because the overrides write the layer and
        // position into the hoop as well.
        setZOrder(hoop.getIndex());
        setPosition(hoop.getPosition());
        addChild(new TextBinding(this, "Objective Id", hoop));
    }

    public String getTitle()
    {
        return "Hoop";
    }

    public BaseWidget copy()
    {
        // Deep copy through XML, so the new widget has a hoop of its own.
        Node hoop = (Node)XmlUtils.copyObject((Node)child,
            new HoopDefinition(screen.getOwner().getPendingResource(), screen.getResources()));
        // The copy goes through the constructor, so it takes its layer and position from the
        // copied hoop.
        return new HoopObject(screen, hoop);
    }

    public void setZOrder(int z)
    {
        super.setZOrder(z);
        ((Node)child).setIndex(z);
    }

    /**
     * The hoop keeps whole-number coordinates, so the position is rounded.
     */
    public void setPosition(Vec2 p)
    {
        // Math.round rounds halves up: 3.5 gives 4, and -3.5 gives -3.
        super.setPosition(p);
        ((Node)child).setPosition(Math.round(p.x), Math.round(p.y));
    }

    /**
     * Reports this widget on its layer when the hoop overlaps the given bounds.
     */
    public void collect(IntRect bounds, UpdateCallback callback)
    {
        if (getRect().intersects(bounds))
            callback.onUpdate(this, LayerIds.getShiftedLayer(getZOrder(), null));
    }

    /**
     * Draws the hoop as the map draws it.
     */
    public void onValue(float frameFraction)
    {
        ((Node)child).onValue(frameFraction);
    }
}
