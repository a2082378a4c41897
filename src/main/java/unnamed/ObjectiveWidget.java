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
        XmlMapper m2 = new XmlMapper(screen.getMapper());
        NamedPolygon m2p = (NamedPolygon) XmlUtils.copyObject((NamedPolygon) polygon, m2);
        return new ObjectiveWidget(screen, m2p);
    }

    @Override
    public void setPosition(Vec2 value) {
        super.setPosition(value);
        ((NamedPolygon) polygon).setPosition(Math.round(value.x), Math.round(value.y));
        ((NamedPolygon) polygon).updateBounds();
    }

    @Override
    public void applyTransform(Transform transform) {
        super.applyTransform(transform);
        // Transform rotation adds to the current orientation; the flips then mirror it, with flipX
        // reflecting about 90 degrees and flipY negating.
        float orientation = ((NamedPolygon) polygon).getOrientation() + transform.rotate;
        if (transform.flipX) orientation = 180 - orientation;
        if (transform.flipY) orientation = 0 - orientation;
        ((NamedPolygon) polygon).setOrientation(orientation);
    }

    @Override
    public void addRenderables(IntRect bounds, UpdateCallback callback) {
        if (((NamedPolygon) polygon).overlaps(bounds)) {
            callback.onUpdate(this, ((NamedPolygon) polygon).getCollisionType());
        }
    }

    public void onValue(float value) {
        // The label is drawn only above a zoom of 0.25, where text would still be readable.
        if (screen.getCamera().getZoom() > 0.25f) {
            AwtFontRenderer renderer = screen.getRenderContext().getFontProvider().getFont(FontType.LABEL);
            GlDraw.setColor(RgbaColor.WHITE);
            // The camera state is saved around the screen-space label so the conversion leaves no
            // change behind.
            screen.getCamera().pushState();
            Point center = screen.getCamera().toScreen(((NamedPolygon) polygon).getPosition().toPoint());
            renderer.drawString("Objective: " + ((NamedPolygon) polygon).computeBoundingRadius(), center.x, center.y + 15, 33);
            screen.getCamera().popState();
        }

        // Vertices are local to the polygon, so they are drawn after translating to its position
        // and rotating by its orientation, then the matrix is restored.
        GlDraw.pushMatrix();
        GlDraw.translate(((NamedPolygon) polygon).getPosition());
        GlDraw.rotate(((NamedPolygon) polygon).getOrientation());
        GlDraw.setColor(RgbaColor.GRAY);
        LineDrawer.drawFilled(((NamedPolygon) polygon).getVertices());
        GlDraw.setColor(RgbaColor.BLACK);
        LineDrawer.drawOutline(((NamedPolygon) polygon).getVertices());
        GlDraw.popMatrix();


    }

}
