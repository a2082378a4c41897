/*
 * Applies a Transform to points in a fixed order: rotate, flip each axis if asked, scale, then add
 * position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PathTransformer {
  public static ListModel transformAll(PointSource src, Transform transform) {
    Vec2[] input = src.toArray();
    List out = new ArrayList();
    Vec2 temp = null;
    // The rotation matrix is built once and reused for every point. The transform method rotates
    // through Vec2.rotate instead.
    Matrix2 rotMat = new Matrix2(transform.rotate);
    for(Vec2 vec : input) {
      // All steps act on the value from copy(), not on vec itself.
      temp = vec.copy();
      temp.transformInPlace(rotMat);
      if(transform.flipX) temp.x = -temp.x;
      if(transform.flipY) temp.y = -temp.y;
      temp.scaleInPlace(transform.scale);
      temp.addInPlace(transform.position);
      out.add(temp);
    }
    return new ListModel(out);
  }

  public static Vec2 transform(Vec2 v, Transform t) {
    Vec2 result = v.copy();
    result.rotate(t.rotate);
    if(t.flipX) result.x = -result.x;
    if(t.flipY) result.y = -result.y;
    result.scaleInPlace(t.scale);
    result.addInPlace(t.position);
    return result;
  }

  public static TrackList transformTrackList(TrackList t, Transform xform) {
    ListModel pts = transformAll(t, xform);
    Viewport altStyle = new Viewport(t.getStyle());
    // The result's style gets the source style's camera combined with the same transform.
    altStyle.setCamera(altStyle.getCamera().concat(xform));
    TrackList result = new TrackList();
    result.setPoints(pts.toArray());
    result.setStyle(altStyle);
    return result;
  }
}
