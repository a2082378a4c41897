/*
 * Map-editor widget wrapping a NamedPolygon held in the inherited child field, with its name
 * editable through a text-field binding. Position and transform changes are written through to the
 * polygon. Copies are made by an XML round trip. Region queries report the polygon's layer.
 * onValue draws the outline and, above a zoom threshold, a text label.
 */
package unnamed;

import java.awt.Point;

/**
 * Editor widget for an objective polygon on the map.
 */
public class ObjectiveWidget extends BaseWidget implements FloatCallback {

    public ObjectiveWidget(MapEditor screen, NamedPolygon obj) {
        super(screen, obj);
        setPosition(obj.getPosition());
        addChild(new FieldBinding(this, new PropertyTextField(this, "Name", obj)));
    }

    @Override
    public String getTitle() {
        return "Objective";
    }

    @Override
    public BaseWidget copy() {
        // The new widget is built from the result of XmlUtils.copyObject, using an objective
        // serializer bound to the owner's pending resource.
        ObjectiveDescriptorSerializer m2 = new ObjectiveDescriptorSerializer(screen.getOwner().getPendingResource());
        NamedPolygon m2p = (NamedPolygon) XmlUtils.copyObject((NamedPolygon) child, m2);
        return new ObjectiveWidget(screen, m2p);
    }

    @Override
    public void setPosition(Vec2 value) {
        super.setPosition(value);
        ((NamedPolygon) child).setPosition(Math.round(value.x), Math.round(value.y));
        ((NamedPolygon) child).updateBounds();
    }

    @Override
    public void applyTransform(Transform transform) {
        super.applyTransform(transform);
        // Rotation is added first and then mirrored: flipX reflects the angle about 90 and flipY
        // negates it. For example, orientation 30 with rotate 10 and flipX gives 180 - 40 = 140.
        float orientation = ((NamedPolygon) child).getOrientation() + transform.rotate;
        if (transform.flipX) orientation = 180 - orientation;
        if (transform.flipY) orientation = 0 - orientation;
        ((NamedPolygon) child).setOrientation(orientation);
    }

    @Override
    public void collect(IntRect bounds, UpdateCallback callback) {
        // Only a polygon overlapping the query rectangle is reported, and it is tagged with its
        // layer.
        if (((NamedPolygon) child).overlaps(bounds)) {
            callback.onUpdate(this, ((NamedPolygon) child).getLayer());
        }
    }

    public void onValue(float value) {
        // The label appears only when zoom exceeds 0.25, drawn in screen coordinates, offset 15 in
        // y from the projected polygon position.
        if (screen.getCanvas().getZoom() > 0.25f) {
            FontRenderer renderer = screen.getOwner().getPendingResource().loadData(FontType.LABEL);
            GlDraw.setColor(RgbaColor.WHITE);
            screen.getCanvas().beginCanvasCoords();
            Point center = screen.getCanvas().toScreenPoint(((NamedPolygon) child).getPosition().toPoint());
            renderer.draw("Objective: " + ((NamedPolygon) child).computeBoundingRadius(), center.x, center.y + 15, 33);
            screen.getCanvas().endCanvasCoords();
        }

        // The shape is drawn in the polygon's local frame (translate, then rotate), filled gray
        // and outlined black; push and pop keep this transform from affecting other drawing.
        GlDraw.pushMatrix();
        GlDraw.translate(((NamedPolygon) child).getPosition());
        GlDraw.rotate(((NamedPolygon) child).getOrientation());
        GlDraw.setColor(RgbaColor.GRAY);
        LineDrawer.drawPolygon(((NamedPolygon) child).getVertices());
        GlDraw.setColor(RgbaColor.BLACK);
        LineDrawer.drawLoopLines(((NamedPolygon) child).getVertices());
        GlDraw.popMatrix();


    }

}
