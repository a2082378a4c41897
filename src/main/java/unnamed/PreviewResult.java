package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * What an edit would make of a polygon before it is applied: the resulting polygons and the
 * texturing (viewports) they would get, in matching order. PolygonRenderer.drawPreview draws the
 * first of each.
 */
public class PreviewResult {
	private final Collection polygons = new ArrayList();
	private final Collection textures = new ArrayList();

	/**
	 * Adds one resulting polygon with its texturing; a null viewport draws it untextured.
	 */
	public void add(PreviewPolygon polygon, Viewport texture) {
		// Both lists grow together, so the nth texture belongs to the nth polygon.
		polygons.add(polygon);
		textures.add(texture);
	}

	/**
	 * Returns the live list.
	 */
	public Collection getPolygons() {
		return polygons;
	}

	public Collection getTextures() {
		return textures;
	}
}
