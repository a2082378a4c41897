package unnamed;

/**
 * Draws a bunch of shapes and lines.
 *
 */
public class LineDrawer {

    /**
     * Both display lists are built once, when the class loads.
     */
    private static final DisplayList arrowMesh = IntIdPool.allocate(new CircleRenderer());

    private static final DisplayList boxMesh = IntIdPool.allocate(new CircleShape());

    /**
     * Draws the arrow mesh at the given point and scale.
     */
    public static void drawArrowAt(Vec2 v, float scale) {
        drawArrow(v.x, v.y, scale);
    }

    /**
     * Draws the arrow mesh at the given position and scale.
     */
    public static void drawArrow(float x, float y, float scale) {
        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        GlDraw.scaleUniform(scale);
        arrowMesh.render();
        GlDraw.popMatrix();
    }

    /**
     * Draws the box mesh at the given position and scale.
     */
    public static void drawBox(float x, float y, float z) {
        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        GlDraw.scaleUniform(z);
        boxMesh.render();
        GlDraw.popMatrix();
    }

    /**
     * Draws an arrow head at the source point, pointing in the direction of
     * the target vector. Only draws the head, no line.
     */
    public static void drawArrowBetween(Vec2 source, Vec2 target, float length) {
        drawArrowHead(source, MathUtils.atan2Degrees(target.y, target.x), length);
    }

    /**
     * Draws an arrow at the origin point, rotated and scaled as given.
     */
    public static void drawArrowHead(Vec2 origin, float rotation, float scale) {

        GlDraw.pushMatrix();
        GlDraw.translate(origin);
        GlDraw.rotate(rotation);
        GlDraw.scaleUniform(scale);

        // lines
        GlDraw.begin(1);
        GlDraw.vertex(0.0f, 0.0f);
        GlDraw.vertex(1.0f, 0.0f);
        GlDraw.vertex(1.0f, 0.0f);
        GlDraw.vertex(0.75f, 0.2f);
        GlDraw.vertex(1.0f, 0.0f);
        GlDraw.vertex(0.75f, -0.2f);
        GlDraw.end();
        GlDraw.popMatrix();
    }

    /**
     * Draws a series of line strips connected endpoint to endpoint.
     * @param vertices to connect.
     */
    public static void drawLines(Vec2[] vertices) {
        LineDrawer.drawPrimitive(vertices, false, false);
    }

    /**
     * Draws a series of line strips connected endpoint to endpoint that have first and last connected.
     * @param vertices to connect.
     */
    public static void drawLoopLines(Vec2[] vertices) {
        LineDrawer.drawPrimitive(vertices, false, true);
    }

    /**
     * Draws a filled polygon.
     * @param vertices to connect.
     */
    public static void drawPolygon(Vec2[] vertices) {
        LineDrawer.drawPrimitive(vertices, true, false);
    }

    /**
     * An empty array draws nothing. A single vertex is always drawn as a point, whatever fill and
     * loop are. fill takes precedence over loop.
     */
    private static void drawPrimitive(Vec2[] vertices, boolean fill, boolean loop) {

        if (vertices.length == 0) {
            return;
        }

        if (vertices.length == 1) {
            // points
            GlDraw.begin(0);
            GlDraw.vertex(vertices[0]);
            GlDraw.end();
            return;
        }

        // polygon, line loop or line strip
        GlDraw.begin(fill ? 9 : loop ? 2 : 3);

        for (int i = 0; i < vertices.length; i++) {
            GlDraw.vertex(vertices[i]);
        }

        GlDraw.end();
    }
}
