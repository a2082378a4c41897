/*
 * Recenters the editor's track by finding the bounding rectangle of its points and translating by
 * the negated center. The transformed track is stored back.
 */
package unnamed;

import java.awt.Point;

class ScrollAction extends GuardedTask {
	final TexturedPolyTool owner;

	ScrollAction(TexturedPolyTool trackEditor, Host asObject) {
		super(asObject);
		owner = trackEditor;
	}

	public void doWork() {
		TrackList track = owner.getTrack();
		IntRect bounds = new IntRect(track.toArray());
		Point bc = bounds.getCenter();
		
		Transform transform = new Transform();
		transform.position.x = -bc.x;
		transform.position.y = -bc.y;
		
		track = PathTransformer.transformTrackList(track, transform);
		owner.setTrack(track);
	}
}
