package unnamed;

/**
 * One polygon of a preview, in map coordinates, as PolygonRenderer.drawPreview draws it.
 */
public class PreviewPolygon {
	private final Vec2[] vertices;

	public PreviewPolygon(Vec2[] vertices) {
		// The array is kept as given.
		this.vertices = vertices;
	}

	public Vec2[] getVertices() {
		// Returns the stored array itself, so changes to it show through.
		return vertices;
	}
}
